/*
 * Goods list adapter that fills the shared goods row with each item's picture URL, name, new price
 * and original price, in that order.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.GoodsItem;

/**
 * 商品列表（搜索、商铺商品、活动商品）
 */
public class GoodsEventAdapter extends GoodsRowAdapter<GoodsItem> {
    public GoodsEventAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(GoodsItem item, Row row) {
        row.set(item.getPictureUrl(), item.getName(), item.getNewPrice(), item.getPrice());
    }
}
