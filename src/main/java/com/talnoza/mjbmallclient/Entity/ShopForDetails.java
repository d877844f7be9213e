/*
 * Extends the shop row with an introduction and a favourite flag; ShopDetailActivity shows both
 * and sets the flag to "1" locally after a successful collect.
 */
package com.talnoza.mjbmallclient.Entity;

/** 店铺详情；isFavorite 为 "1" 时当前用户已收藏。 */
public class ShopForDetails extends ShopItem {
    private String introduce;
    private String isFavorite;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }
}
