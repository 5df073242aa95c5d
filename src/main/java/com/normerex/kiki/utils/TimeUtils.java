/*
 * Formats today's date and a timestamp for file names, formats a call duration given in seconds,
 * and parses a date string into Unix seconds; each call builds its own SimpleDateFormat in the
 * default locale.
 */
package com.normerex.kiki.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getYTD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 当前时间, 用于文件名: yyyyMMddHHmmss
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * 通话时长: 不足一小时为 mm:ss, 否则 HH:mm:ss
     */
    public static String timeConversion(int seconds) {
        // For 3725 seconds: hour 1, minute 3725 % 3600 / 60 = 2, second 5, giving 01:02:05; 125
        // seconds gives 02:05.
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * 日期字符串转时间戳 (秒); 无法解析时返回 0
     */
    public static long dateToStamp(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            // Parsing uses the default time zone, and dividing milliseconds by 1000 truncates to
            // whole seconds; an invalid pattern throws IllegalArgumentException, which is not
            // caught here.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
