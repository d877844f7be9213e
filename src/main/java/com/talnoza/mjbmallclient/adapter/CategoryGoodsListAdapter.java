/*
 * Binds a Goods row: picture URL, name, new price and price, passed in that order to
 * GoodsRowAdapter's row.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.Goods;

/**
 * 分类下的商品列表
 */
public class CategoryGoodsListAdapter extends GoodsRowAdapter<Goods> {
    public CategoryGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Goods item, Row row) {
        row.set(item.getPictureUrl(), item.getName(), item.getNewPrice(), item.getPrice());
    }
}
