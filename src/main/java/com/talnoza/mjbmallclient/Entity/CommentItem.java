/*
 * Bean for one product review as it is read back: id, product id, text, star rating, creation time
 * and reviewer. The reviewer uses CreateCommentRequest's UserBean type.
 */
package com.talnoza.mjbmallclient.Entity;

/** 商品的一条评价；star 为 "1"…"5"。 */
public class CommentItem {
    private String id;
    private String productId;
    private String content;
    /**
     * Held as a string, so code that draws stars must parse it first; for example, "4" gives four
     * stars.
     */
    private String star;
    /**
     * Raw timestamp string; no format is enforced here.
     */
    private String createDate;
    /**
     * Uses the same nested type as the request, so a reviewer's id and real name have one shape
     * both when written and when read back.
     */
    private CreateCommentRequest.UserBean user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public CreateCommentRequest.UserBean getUser() {
        return user;
    }

    public void setUser(CreateCommentRequest.UserBean user) {
        this.user = user;
    }
}
