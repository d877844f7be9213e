/*
 * Validates sign-up input, registers through UserWeb and, on success, saves the returned user and
 * closes the screen. Requests for a verification code report back by posting GET_CODE_SUCCESS or
 * GET_CODE_FAILED as an empty message to the Handler given at construction. The screen decides how
 * to react to those messages.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;
import android.os.Handler;

import com.talnoza.mjbmallclient.Entity.OAuthCode;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.utils.RegexUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;

public class RegisterModel extends BaseModel {

    /**
     * The message codes the screen's Handler receives from getCode.
     */
    public static final int GET_CODE_SUCCESS = 0;
    public static final int GET_CODE_FAILED = 1;
    private UserWeb mUserWeb;
    private Handler mHandler;

    public RegisterModel(Context mContext, Handler handler) {
        super(mContext);
        this.mHandler = handler;
        mUserWeb = new UserWeb(mContext);
    }

    /**
     * Nothing is sent unless all three inputs pass isLegal.
     */
    public void register(String acc, String pwd, String code) {
        if (isLegal(acc, pwd, code)) {
            mUserWeb.register(pwd, acc, code, new DataListener<User>() {

                @Override
                public void onSuccess(User data) {
                    appApplication.saveUser(data);
                    ToastUtil.showToast("注册成功 ");
                    closeActivity();
                }

                @Override
                public void onFailed(String data) {
                    // Leaves the failure message to DataListener's own handling.
                    super.onFailed(data);
                }
            });
        }
    }

    /**
     * Uses the same RegexUtil.isPhone check as registration before a code is requested.
     */
    public void getCode(String phone) {
        if (!RegexUtil.isPhone(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else {
            mUserWeb.getCode(phone, new DataListener<OAuthCode>() {
                @Override
                public void onSuccess(OAuthCode data) {
                    // The screen reacts on the Handler's own thread, not inside this callback.
                    mHandler.sendEmptyMessage(GET_CODE_SUCCESS);
                }

                @Override
                public void onFailed() {
                    mHandler.sendEmptyMessage(GET_CODE_FAILED);
                }
            });
        }
    }

    /**
     * Checks stop at the first failure, each with its own toast. The password must be 6 to 12
     * characters, so both "abc12" and a 13-character password fail. The code only has to be
     * non-empty.
     */
    private boolean isLegal(String acc, String pwd, String code) {
        boolean legal = false;
        if (!RegexUtil.isPhone(acc)) {
            ToastUtil.showToast("请输入正确的手机号！");
        } else if ("".equals(pwd) || pwd.length() < 6 || pwd.length() > 12) {
            ToastUtil.showToast("请输入6-12位的密码！");
        } else if ("".equals(code)) {
            ToastUtil.showToast("请输入验证码！");
        } else {
            legal = true;
        }
        return legal;
    }
}
