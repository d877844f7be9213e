/*
 * Feedback form. On submit, the trimmed text is checked for being non-empty and the stored user
 * for being present. Only then is the text sent with the user's id through UserWeb.advice, and the
 * screen closes. Back and other clicks go to the base activity's handler.
 */
package com.talnoza.mjbmallclient.activity.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;

/**
 * 意见反馈：服务器收下后 UserWeb.advice 自己提示“感谢您的反馈，祝您生活愉快”，所以发出后即关闭
 */
public class YiJianFanKui extends BaseActivity {
    /**
     * Read only when the submit button is tapped.
     */
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Trimming means input made only of spaces counts as empty.
                String content = et_content.getText().toString().trim();
                User user = AppApplication.getApp().readUser();
                // The content is checked before the login. An empty form therefore asks for
                // content even when no user is signed in.
                if ("".equals(content)) {
                    ToastUtil.showToast("请输入反馈内容");
                } else if (user == null) {
                    ToastUtil.showToast("请登录");
                } else {
                    // A plain DataListener is passed, and the screen closes without waiting for
                    // the reply, so no result reaches this activity.
                    new UserWeb(this).advice(user.getId(), content, new DataListener());
                    finish();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yijianfankui;
    }
}
