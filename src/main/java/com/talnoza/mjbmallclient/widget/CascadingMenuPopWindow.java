/*
 * PopupWindow whose content is a CascadingMenuView built from the province list. It fills the
 * width, wraps its height and forwards the area-selection listener to that view.
 */
package com.talnoza.mjbmallclient.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talnoza.mjbmallclient.Entity.DB_Area;
import com.talnoza.mjbmallclient.Entity.DB_Province;
import com.talnoza.mjbmallclient.interfaces.CascadingMenuViewOnSelectListener;

import java.util.List;

/**
 * 装着省 / 市 / 区三级菜单的弹出窗口；点窗口外或返回键关闭。
 */
public class CascadingMenuPopWindow<T> extends PopupWindow {

    /**
     * T is only passed through to the menu view.
     */
    private CascadingMenuView<T> cascadingMenuView;

    public CascadingMenuPopWindow(Context context, List<DB_Province> menuList) {
        super(context);
        cascadingMenuView = new CascadingMenuView<T>(context, menuList);
        setContentView(cascadingMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the back key reach the window; together with outside touch and a non-null
        // background, touching outside or pressing back dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /** 选中某个区时回调 */
    public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener<DB_Area> listener) {
        cascadingMenuView.setCascadingMenuViewOnSelectListener(listener);
    }
}
