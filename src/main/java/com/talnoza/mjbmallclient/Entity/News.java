/*
 * Bean for one news item in a list: id, title, short description, author user name, creation time
 * and image source, all strings. NewsDetail extends it with a category name and an HTML body.
 */
package com.talnoza.mjbmallclient.Entity;

/** 资讯 */
public class News {
    private String id;
    private String title;
    /**
     * Short summary text; the full body is held only in NewsDetail.
     */
    private String description;
    private String userName;
    /**
     * Timestamp kept as a raw string; no format is enforced.
     */
    private String createDate;
    /**
     * Image source string; null until set.
     */
    private String imageSrc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }
}
