/*
 * Placeholder screen that only sets the title to the not-yet-open notice and wires the back arrow,
 * using the activity_zhaoshang layout.
 */
package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.BaseActivity;

/**
 * 招商：所选地区暂未开通
 */
public class ZhaoshangActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("暂未开通");
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhaoshang;
    }
}
