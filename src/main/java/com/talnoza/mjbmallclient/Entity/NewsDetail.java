/*
 * Adds a category name and a nested article body to News, so one object carries both the list
 * fields and the full content.
 */
package com.talnoza.mjbmallclient.Entity;

/** 资讯详情；articleData.content 为 html 正文。 */
public class NewsDetail extends News {
    private String categoryName;
    /**
     * The body sits one level down: read it through getArticleData, which returns null until the
     * field is set.
     */
    private ArticleDataBean articleData;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArticleDataBean getArticleData() {
        return articleData;
    }

    public void setArticleData(ArticleDataBean articleData) {
        this.articleData = articleData;
    }

    /**
     * Wrapper holding only the content string.
     */
    public static class ArticleDataBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
