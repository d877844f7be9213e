/*
 * Serializable cart entry holding the product's id, name, price and image, its store's id and
 * name, an order amount, a voucher amount and a quantity. The fields use underscore names such as
 * goods_id as they stand.
 */
package com.talnoza.mjbmallclient.Entity;

import java.io.Serializable;

/** 购物车中的一件商品；count 为购买数量，从 1 开始。 */
public class OrderDemo implements Serializable {
    /**
     * Underscore field names produce getters like getGoods_id, so renaming a field also changes
     * its accessor names.
     */
    private String goods_id;
    private String goods_name;
    /**
     * Unit price as text, e.g. "12.50"; parsed and multiplied by a count of 2, it gives a line
     * total of 25.00.
     */
    private String goods_price;
    private String goods_image;
    /**
     * The store id lets cart items be grouped by store, matching CreateOrderRequest's one order
     * per store.
     */
    private String store_id;
    private String store_name;
    /**
     * Independent of count: setCount does not update it, so callers must refresh it when the
     * quantity changes.
     */
    private String order_amount;
    /**
     * String voucher amount, using the same name as in GoodsForDetails.
     */
    private String debateCash;
    /**
     * Starts at 1, so a new entry means one unit; setCount accepts zero or negative values without
     * any check.
     */
    private int count = 1;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getDebateCash() {
        return debateCash;
    }

    public void setDebateCash(String debateCash) {
        this.debateCash = debateCash;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
