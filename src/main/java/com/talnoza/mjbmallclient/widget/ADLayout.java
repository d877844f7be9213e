/*
 * Vertical container that rebuilds itself from a list of board beans, one full-width ADBoard per
 * bean, in list order.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talnoza.mjbmallclient.Entity.ADBoardBean;

import java.util.List;

/**
 * 广告模块容器：每个广告区块一个 ADBoard，自上而下排列。
 */
public class ADLayout extends LinearLayout {

    public ADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 用这些区块替换当前的广告板块 */
    public void setData(List<ADBoardBean> list) {
        // Clearing first makes setData replace the boards rather than append; an empty list leaves
        // the layout empty.
        removeAllViews();
        for (ADBoardBean bean : list) {
            addView(new ADBoard(getContext(), bean.getId(), bean.getName(), bean.getBoards(), bean.getColumnList()),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
