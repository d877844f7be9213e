/*
 * Activity base that sets the subclass's layout in onCreate and finishes the page when a view with
 * id iv_back is clicked.
 */
package com.talnoza.mjbmallclient.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talnoza.mjbmallclient.R;

/**
 * 页面基类：onCreate 中设置子类给出的布局
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    /** 页面布局 */
    protected abstract int getLayoutId();

    /** 标题栏的返回键关闭页面；其他点击由子类处理 */
    @Override
    public void onClick(View v) {
        // Subclasses that override onClick must call super for the back button to keep closing the
        // page.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
