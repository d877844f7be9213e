/*
 * Works on the logged-in user held by AppApplication: profile edits and profile lookups go through
 * UserWeb keyed by the stored user id, and both stop with a login toast when no user is stored.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;

import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;

import java.io.File;

public class UserInfoModel extends BaseModel {
    private UserWeb mUserWeb;

    public UserInfoModel(Context c) {
        super(c);
        mUserWeb = new UserWeb(c);
    }

    @Override
    public User getUser() {
        return AppApplication.getApp().readUser();
    }


    public void modifyUserInfo(String nickName, String sex, File file) {
        User user = AppApplication.getApp().readUser();
        if (user == null) {
            ToastUtil.showToast("请登录");
            return;
        }
        // Only success is handled: the screen closes on success, and a failed update leaves it
        // open with nothing reported from this method.
        mUserWeb.modifyUserInfo(user.getId(), nickName, sex, file, new DataListener() {
            @Override
            public void onSuccess() {
                closeActivity();
            }
        });

    }


    public void getUserInfo(DataListener<User> dataListener) {
        User user = AppApplication.getApp().readUser();
        if (user == null) {
            ToastUtil.showToast("请登录");
            return;
        }
        // The result goes straight to the caller's listener.
        mUserWeb.findUserInfoById(user.getId(), dataListener);
    }

}
