/*
 * Formats a Date with a fixed pattern and Chinese locale; a new SimpleDateFormat per call means no
 * formatter is shared between threads.
 */
package com.talnoza.mjbmallclient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {
    /** yyyy-MM-dd HH:mm:ss */
    public static String getStringDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
