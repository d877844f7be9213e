/*
 * Settings screen with a feedback entry and a logout button. The logout button is shown only when
 * CommonUtil reports a login. Tapping it logs the user out through AppApplication, shows a toast
 * and closes the screen. Back and any other click go to the base activity's handler.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.activity.my.setting.YiJianFanKui;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;

/**
 * 设置：意见反馈入口、退出登录（未登录时不显示）
 */
public class MySetting extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        View btn_logout = findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        // Visibility is decided once, in onCreate. It does not change while the screen stays open.
        btn_logout.setVisibility(CommonUtil.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedback:
                startActivity(new Intent(this, YiJianFanKui.class));
                break;
            case R.id.btn_logout:
                // The user is logged out before the screen closes, so the screen the user returns
                // to already sees the logged-out state.
                AppApplication.getApp().logoutUser();
                ToastUtil.showToast("已退出登录");
                finish();
                break;
            default:
                // iv_back is not handled in this switch, so its click reaches the base activity's
                // handler through this branch.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_setting;
    }
}
