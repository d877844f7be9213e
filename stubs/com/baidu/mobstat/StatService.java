// Stand-in for Baidu Mobile Statistics (百度移动统计), which no registry serves: page statistics.
// The app only marks page start/end; nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
