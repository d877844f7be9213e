/*
 * Base for models. It gives subclasses the page Context, the application singleton, navigation
 * helpers, and a login state read from the stored user.
 */
package com.talnoza.mjbmallclient.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.app.AppApplication;

/**
 * Model 基类：持有页面 Context 和应用单例
 */
public class BaseModel {
    protected Context mContext;
    protected AppApplication appApplication;

    public BaseModel(Context context) {
        this.mContext = context;
        this.appApplication = AppApplication.getApp();
    }

    /** 关闭当前页面（Context 是 Activity 时） */
    public void closeActivity() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    public void startActivityByClass(Class<?> cls) {
        mContext.startActivity(new Intent(mContext, cls));
    }

    public boolean isLogin() {
        // Login is judged only by whether a stored user exists, so each call decodes the saved
        // user again through readUser.
        return getUser() != null;
    }

    public User getUser() {
        return appApplication.readUser();
    }
}
