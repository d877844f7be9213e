/*
 * Request body for posting a review. It ties the text and star rating to a product, to the order
 * and the order line the review comes from, and to the reviewing user given as id and real name.
 * CommentItem shares UserBean, so reviews that are read back have the same user shape.
 */
package com.talnoza.mjbmallclient.Entity;

/** 评价请求 (MjbCommentService.doComments)。 */
public class CreateCommentRequest {
    private String productId;
    /**
     * orderid and orderdetailid are all lowercase, unlike productId. Keep these names as they are
     * if the bean is serialised by field name.
     */
    private String orderid;
    private String orderdetailid;
    private String content;
    /**
     * String rating with the same convention as CommentItem's star, e.g. "5".
     */
    private String star;
    private UserBean user;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderdetailid() {
        return orderdetailid;
    }

    public void setOrderdetailid(String orderdetailid) {
        this.orderdetailid = orderdetailid;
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

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Minimal user view with only an id and a real name.
     */
    public static class UserBean {
        private String id;
        private String realName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
