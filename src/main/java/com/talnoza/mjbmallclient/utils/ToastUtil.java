package com.talnoza.mjbmallclient.utils;

import android.os.Looper;
import android.widget.Toast;

import com.talnoza.mjbmallclient.app.AppApplication;

/**
 * 在应用上下文上显示提示，可在任意线程调用
 */
public class ToastUtil {
    public static void showToast(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CommonUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
            return;
        }
        Toast.makeText(AppApplication.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
