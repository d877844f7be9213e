/*
 * BaseAdapter that keeps its rows in one list it owns and passes view creation to getExView.
 * appendToList adds rows. appendToListAndClear and clear replace them. Each of these ends by
 * notifying the list view, even when nothing was added.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只负责 getExView
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    protected Context context;
    /**
     * The list object is never replaced, only changed. Subclasses read it directly by index.
     */
    protected List<T> mList = new ArrayList<T>();

    public AdapterBase(Context context) {
        this.context = context;
    }

    /** 追加数据（加载更多） */
    public void appendToList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // The notify call runs even for a null argument, so clear() still redraws an emptied list.
        notifyDataSetChanged();
    }

    /** 替换全部数据，null 表示清空 */
    public void appendToListAndClear(List<T> list) {
        mList.clear();
        // appendToList(null) after clearing leaves the list empty, which is how clear() works.
        appendToList(list);
    }

    public void clear() {
        appendToListAndClear(null);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /** 越界时返回 null */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getExView(position, convertView, parent);
    }

    protected abstract View getExView(int position, View view, ViewGroup parent);
}
