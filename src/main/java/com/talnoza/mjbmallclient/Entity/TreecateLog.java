/*
 * Holds the products of one category as a list of Goods, a different element type from the
 * GoodsItem used in search pages.
 */
package com.talnoza.mjbmallclient.Entity;

import java.util.List;

/** 某个分类下的商品。 */
public class TreecateLog {
    private List<Goods> list;

    public List<Goods> getList() {
        return list;
    }

    public void setList(List<Goods> list) {
        this.list = list;
    }
}
