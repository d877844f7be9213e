/*
 * Callback that receives the value chosen at the cascading menu's last level, typed by T.
 */
package com.talnoza.mjbmallclient.interfaces;

/**
 * 级联菜单选中最后一级时回调
 */
public interface CascadingMenuViewOnSelectListener<T> {
    void getValue(T value);
}
