/*
 * Fragment base whose onCreateView ignores the inflater, the container and the saved state, and
 * returns the view built by the subclass's initView.
 */
package com.talnoza.mjbmallclient.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：视图由子类的 initView 创建
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    protected abstract View initView();
}
