/*
 * Wraps one page of product search results as a list of GoodsItem; the list stays null until
 * setList is called.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 商品查询的一页。 */
public class SearchGoods {
    private List<GoodsItem> list;

    public List<GoodsItem> getList() {
        return list;
    }

    public void setList(List<GoodsItem> list) {
        this.list = list;
    }
}
