/*
 * Shop list adapter using the view-holder pattern. A newly inflated core_item_shop view gets a
 * Holder tag with its six widgets, and each bind fills them from the ShopItem at that position,
 * loading the avatar through ImageLoader.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.Entity.ShopItem;
import com.talnoza.mjbmallclient.R;

/**
 * 商铺列表（附近、搜索、活动商铺）
 */
public class ShopEventAdapter extends AdapterBase<ShopItem> {

    public ShopEventAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.core_item_shop, null);
            holder = new Holder();
            holder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.rb_star = (RatingBar) view.findViewById(R.id.rb_star);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ShopItem shop = mList.get(position);
        ImageLoader.getInstance().displayImage(shop.getAvatarUrl(), holder.iv_avatar);
        holder.tv_name.setText(shop.getName());
        // Star arrives as a string. Null gives a rating of 0, and other values are parsed as
        // floats, so "4.5" shows four and a half stars. A non-numeric string makes
        // Float.parseFloat throw NumberFormatException.
        holder.rb_star.setRating(shop.getStar() == null ? 0 : Float.parseFloat(shop.getStar()));
        // A null type gives empty text instead of the prefix followed by "null", which also clears
        // the text left on a reused row.
        holder.tv_type.setText(shop.getTypeName() == null ? "" : "类型: " + shop.getTypeName());
        holder.tv_address.setText(shop.getAddress());
        // Distance gets an "m" suffix, so "350" shows as "350m". Null clears the text.
        holder.tv_distance.setText(shop.getDistance() == null ? "" : shop.getDistance() + "m");
        return view;
    }

    static class Holder {
        ImageView iv_avatar;
        TextView tv_name, tv_type, tv_address, tv_distance;
        RatingBar rb_star;
    }
}
