/*
 * Called off the main thread, showToast reposts itself through CommonUtil.runOnUIThread.
 */
package com.talnoza.mjbmallclient.utils;

import android.os.Looper;
import android.widget.Toast;

import com.talnoza.mjbmallclient.app.AppApplication;

/**
 * 在应用上下文上显示提示，可在任意线程调用；新的提示替换上一条，同一时间只显示一条
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(final String text) {
        // A thread with no looper has myLooper null and also takes the repost path, so the static
        // toast field is touched only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CommonUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(AppApplication.getApp(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
