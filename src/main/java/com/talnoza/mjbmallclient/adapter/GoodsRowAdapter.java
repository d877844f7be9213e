/*
 * Shared adapter for goods rows. getExView inflates core_item_goods only when no view is recycled,
 * caches the four widgets in a Row stored as the view's tag, and passes the item at that position
 * and the Row to the subclass's bind. The subclass then calls Row.set, which loads the picture
 * through ImageLoader and writes the texts.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.R;

/**
 * 商品行（图片、名称、现价、原价）的公共适配器，子类只给出各字段
 */
public abstract class GoodsRowAdapter<T> extends AdapterBase<T> {

    public GoodsRowAdapter(Context context) {
        super(context);
    }

    /** 把 item 的字段填入 row */
    protected abstract void bind(T item, Row row);

    @Override
    protected View getExView(int position, View view, ViewGroup parent) {
        Row row;
        // A recycled view already carries its Row tag, so findViewById runs only for newly
        // inflated views.
        if (view == null) {
            view = View.inflate(context, R.layout.core_item_goods, null);
            row = new Row(view);
            view.setTag(row);
        } else {
            row = (Row) view.getTag();
        }
        bind(mList.get(position), row);
        return view;
    }

    protected static class Row {
        final ImageView iv_image;
        final TextView tv_name, tv_new_price, tv_price;

        Row(View view) {
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_new_price = (TextView) view.findViewById(R.id.tv_new_price);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            // Strike-through is set once when the Row is built, so the original price shows
            // crossed out on every reuse of this row.
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        void set(String pictureUrl, String name, String newPrice, String price) {
            ImageLoader.getInstance().displayImage(pictureUrl, iv_image);
            tv_name.setText(name);
            tv_new_price.setText("￥" + newPrice);
            // A null original price clears the text instead of showing a price prefix with "null",
            // so a reused row keeps no earlier item's price.
            tv_price.setText(price == null ? "" : "￥" + price);
        }
    }
}
