/*
 * Channel grid adapter. The constructor loads the given channels, and each cell shows a channel's
 * image resource and name.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.ChannelItem;
import com.talnoza.mjbmallclient.R;

import java.util.List;

/**
 * 频道宫格：图标 + 名称
 */
public class OtherGridAdapter extends AdapterBase<ChannelItem> {

    public OtherGridAdapter(Context context, List<ChannelItem> list) {
        super(context);
        appendToList(list);
    }

    @Override
    protected View getExView(int position, View view, ViewGroup parent) {
        // Recycled cells have no holder, so both widgets are looked up again on every bind. The
        // image and the text are always reset, so no stale channel shows.
        if (view == null) {
            view = View.inflate(context, R.layout.core_item_channel, null);
        }
        ChannelItem channel = mList.get(position);
        ((ImageView) view.findViewById(R.id.iv_channel)).setImageResource(channel.getImageId());
        ((TextView) view.findViewById(R.id.tv_channel)).setText(channel.getName());
        return view;
    }
}
