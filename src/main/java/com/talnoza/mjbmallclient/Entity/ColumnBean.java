/*
 * A plain holder for one ad column, with four String fields, each read and written through its own
 * getter and setter. Nothing else happens in it. The setters do no checks, so type may be null or
 * a code other than the three listed. Every field is a String, so Java serialization can write the
 * whole object.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;

/** 广告位的一栏：type "10" 店铺 / "20" 商品 / "30" 其它，bussId 为店铺或商品的 id。 HomeBean、CategoryBean、ADBoardBean 的栏目和 SlideImageBean 共用。 */
public class ColumnBean implements Serializable {
    private String id;
    private String type;
    private String bussId;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBussId() {
        return bussId;
    }

    public void setBussId(String bussId) {
        this.bussId = bussId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
