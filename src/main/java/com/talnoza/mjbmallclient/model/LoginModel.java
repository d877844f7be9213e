/*
 * Checks a phone number and password locally, then logs in through UserWeb. On success it saves
 * the returned user and closes the current screen. If the user has a mobile number, it also
 * registers the given push tags with JPush first. It can also open the registration and
 * forgotten-password screens.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.activity.user.ForgotPwd;
import com.talnoza.mjbmallclient.activity.user.UserRegister;
import com.talnoza.mjbmallclient.utils.RegexUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;

import java.util.Set;

public class LoginModel extends BaseModel {

    Context context;
    private UserWeb mUserWeb;
    private String acc;
    private String pwd;


    int index;

    public LoginModel(Context mContext) {
        super(mContext);
        this.context = mContext;
        this.index = index;
        mUserWeb = new UserWeb(mContext);
    }

    /**
     * Nothing is sent, and no tags are set, when isLegal rejects the input.
     */
    public void login(String acc, String pwd, final Set<String> tags) {
        if (isLegal(acc, pwd)) {
            mUserWeb.login(acc, pwd, new DataListener<User>() {
                @Override
                public void onSuccess(User data) {
                    appApplication.saveUser(data);
                    if (data.getMobile() != null) {
                        JPushInterface.setTags(context, tags, new TagAliasCallback() {

                            @Override
                            public void gotResult(int code, String s, Set<String> set) {
                                Log.i("TagResult",code+"/"+s);
                            }
                        });
                    }
                    // The screen closes without waiting for the JPush result, which is only
                    // logged.
                    closeActivity();
                }

                @Override
                public void onFailed() {
                    // Every failure shows the same connection message.
                    ToastUtil.showToast("与服务器连接失败，请稍后重试");
                }
            });
        }
    }

    public void gotoRegister() {
        startActivityByClass(UserRegister.class);
    }

    public void gotoForgotpwd() {
        startActivityByClass(ForgotPwd.class);
    }

    /**
     * Only the first failing check shows a toast. The account must pass RegexUtil.isPhone, then
     * the password must be non-empty and at least 6 characters, so "abc12" fails.
     */
    private boolean isLegal(String acc, String pwd) {
        boolean legal = false;
        if (!RegexUtil.isPhone(acc)) {
            ToastUtil.showToast("请输入正确的手机号！");
        } else if ("".equals(pwd) || pwd.length() < 6) {
            ToastUtil.showToast("请输入6-12位的密码,开头两位应为英文字母！");
        } else {
            this.acc = acc;
            this.pwd = pwd;
            legal = true;
        }
        return legal;
    }
}
