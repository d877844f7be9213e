/*
 * Login screen. It collects phone and password and passes them to LoginModel, together with a tag
 * set holding this device's id. Register and forgot-password taps are also forwarded to the model.
 * onResume closes the screen whenever CommonUtil already reports a login, which covers coming back
 * from a finished registration.
 */
package com.talnoza.mjbmallclient.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.LoginModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录界面：校验与提示都在 LoginModel 中，成功后保存用户并关闭本界面
 */
public class UserLogin extends BaseActivity {
    private EditText et_phone;
    private EditText et_password;
    /**
     * Created in onCreate with this activity and used for every button action below.
     */
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        loginModel = new LoginModel(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forgot).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册成功后已保存用户，回到这里时直接关闭
        if (CommonUtil.isLogin()) {
            // Also closes the screen when it opens while a user is already logged in.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // 推送标签：本机设备号
                Set<String> tags = new HashSet<>();
                tags.add(CommonUtil.getDeviceId(this));
                // The phone is trimmed but the password is passed exactly as typed, so surrounding
                // spaces stay part of it.
                loginModel.login(et_phone.getText().toString().trim(), et_password.getText().toString(), tags);
                break;
            case R.id.tv_register:
                // Opening the register screen is left to the model.
                loginModel.gotoRegister();
                break;
            case R.id.tv_forgot:
                // Opening the password reset screen is left to the model.
                loginModel.gotoForgotpwd();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }
}
