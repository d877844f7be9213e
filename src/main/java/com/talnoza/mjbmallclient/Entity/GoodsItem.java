/*
 * Serializable list-row product: id, name, two price strings, a picture URL and the owning store
 * as a ShopItem. GoodsForDetails and HomeBean's ProductBean extend it.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;

/** 商品 (列表行)；price 原价，newPrice 现价，均为数字字符串。 */
public class GoodsItem implements Serializable {
    private String id;
    private String name;
    /**
     * Prices are kept as text, e.g. price "99.00" and newPrice "79.00"; parse them before
     * comparing or summing.
     */
    private String price;
    private String newPrice;
    private String pictureUrl;
    /**
     * Nested store object; ShopItem must also be Serializable for the whole item to serialise.
     */
    private ShopItem store;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public ShopItem getStore() {
        return store;
    }

    public void setStore(ShopItem store) {
        this.store = store;
    }
}
