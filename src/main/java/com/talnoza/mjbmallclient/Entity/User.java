/*
 * Holds the signed-in user's profile and session token. SeleatepayActivity reads it from
 * AppApplication and sends only id to list products, but id plus token to start a payment. Every
 * field, including the sex codes, is kept as text.
 */
package com.talnoza.mjbmallclient.Entity;

/** 登录用户；sex "10" 男 / "20" 女。 */
public class User {
    private String id;
    private String loginName;
    private String mobile;
    private String name;
    /**
     * Sent together with id on the pre-order request, so it must be filled before a payment can
     * start.
     */
    private String token;
    private String sex;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
