/*
 * Province list for the first column of the cascading menu, using ChooseItemAdapter's behaviour
 * unchanged.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.DB_Province;

/**
 * 级联菜单第一列：省
 */
public class MenuItemAdapter extends ChooseItemAdapter<DB_Province> {
    public MenuItemAdapter(Context context) {
        super(context);
    }
}
