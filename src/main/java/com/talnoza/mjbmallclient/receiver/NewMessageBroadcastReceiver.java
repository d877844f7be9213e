/*
 * Android broadcast receiver whose onReceive the system calls for each delivered intent matching
 * its registration.
 */
package com.talnoza.mjbmallclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自定义消息推送接受器
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
