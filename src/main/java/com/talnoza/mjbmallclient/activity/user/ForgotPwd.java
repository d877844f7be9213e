/*
 * Password reset built on UserRegister. It reuses the phone, code and password fields and the code
 * button with its countdown, and only changes the labels and what submit does. submit checks the
 * input, then calls UserWeb.forgetPassword. On success it shows a toast and closes, so the login
 * screen underneath comes back.
 */
package com.talnoza.mjbmallclient.activity.user;

import android.os.Bundle;

import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.utils.RegexUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;

/**
 * 找回密码：与注册共用表单和验证码按钮（验证码经 UserWeb.getCode 发送），提交时重设密码
 */
public class ForgotPwd extends UserRegister {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate must run first: it looks up tv_title, et_password and btn_submit,
        // which are relabelled here.
        super.onCreate(savedInstanceState);
        tv_title.setText("找回密码");
        et_password.setHint("请输入6-12位新密码");
        btn_submit.setText("确认修改");
    }

    /**
     * Replaces registration with a reset. Checks run in this order: phone format, non-empty code,
     * then password length, and only the first failing check shows a toast.
     */
    @Override
    protected void submit(String phone, String pwd, String code) {
        if (!RegexUtil.isPhone(phone)) {
            ToastUtil.showToast("请输入正确的手机号！");
        } else if ("".equals(code)) {
            ToastUtil.showToast("请输入验证码！");
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            ToastUtil.showToast("请输入6-12位的密码！");
        } else {
            new UserWeb(this).forgetPassword(phone, code, pwd, new DataListener<User>() {
                @Override
                public void onSuccess(User data) {
                    ToastUtil.showToast("密码修改成功，请用新密码登录");
                    finish();
                }
            });
        }
    }
}
