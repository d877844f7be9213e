/*
 * Product row that can also be stored locally through xUtils in the "goods" table. goodsId is the
 * key, and the name, picture URL and two price strings are its columns.
 */
package com.talnoza.mjbmallclient.Entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/** 分类下的商品 (CategoryGoodsListAdapter 的行)，也可存入本地表。 */
@Table(name = "goods")
public class Goods {
    @Column(name = "goodsId", isId = true, autoGen = false)
    private String goodsId;
    @Column(name = "name")
    private String name;
    @Column(name = "pictureUrl")
    private String pictureUrl;
    /**
     * price and newPrice are stored as text, not numbers. Sorting by these columns in SQL
     * therefore compares strings, so "100" sorts before "20".
     */
    @Column(name = "price")
    private String price;
    @Column(name = "newPrice")
    private String newPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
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
}
