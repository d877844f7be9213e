/*
 * Shows the signed-in user's name and phone number, both taken from the user that AppApplication
 * reads, on top of the layout that holds the QR image.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseActivity;

/**
 * 我的二维码名片：用户名、手机号与二维码图
 */
public class MyErWeiMa extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("我的二维码");
        findViewById(R.id.iv_back).setOnClickListener(this);
        User user = AppApplication.getApp().readUser();
        TextView tv_username = (TextView) findViewById(R.id.tv_username);
        // When no name is set, the login name is shown instead.
        tv_username.setText(user.getName() == null ? user.getLoginName() : user.getName());
        // Without a mobile number, the phone view keeps the text the layout gives it.
        if (user.getMobile() != null) {
            ((TextView) findViewById(R.id.tv_phone)).setText(user.getMobile());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_erweima;
    }
}
