/*
 * District and county list for the third column of the cascading menu, using ChooseItemAdapter's
 * behaviour unchanged.
 */
package com.talnoza.mjbmallclient.adapter;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.DB_Area;

/**
 * 级联菜单第三列：区县
 */
public class ThirdItemAdapter extends ChooseItemAdapter<DB_Area> {
    public ThirdItemAdapter(Context context) {
        super(context);
    }
}
