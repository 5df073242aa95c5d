/*
 * Formats and parses dates for display: fixed pattern strings, duration text, relative time-ago
 * labels, age and zodiac sign from a birthday, and conversion from text to a timestamp.
 * SimpleDateFormat runs with the device's default zone and locale. The ThreadLocal fields give
 * each thread its own formatter because SimpleDateFormat holds mutable state; the other methods
 * build a fresh one per call. Parse failures end in a fallback value instead of an exception.
 */
package com.normerex.kiki.utils;

import android.content.Context;
import android.text.TextUtils;

import com.normerex.kiki.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * "yyyy-MM-dd" --ymd
 * <p>
 * "HH:mm:ss" --hms
 * <p>
 * "HH:mm" --hm
 * <p>
 * "yyyy-MM-dd HH:mm:ss" --ymdhms
 * <p>
 * "yyyy-MM-dd HH:mm" --ymdhm
 */

public class DateUtil {
    public static String dateFormatYMD = "yyyy-MM-dd";
    public static String dateFormatHMS = "HH:mm:ss";
    public static String dateFormatHM = "HH:mm";
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    public static String dateFormatMD = "MM/dd";
    public static String dateFormatYM = "yyyy-MM";
    public static String dateFormatMS = "mm:ss";

    public static String formatDate(long timestamp, String datePattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(new Date(timestamp));
    }

    public static String formatDate(final Date date, final String datePattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }


    /**
     * 格式化时间成 小时 分种 秒形式
     */
    public static String formatTime(Context context, int time) {
        // Seconds become text through three string resources: 59 gives seconds only, 125 gives 2
        // minutes and 5 seconds, and 3725 gives 1 hour, 2 minutes and 5 seconds.
        if (time < 60) {
            return context.getString(R.string.diamonds_record_details_to_second, String.valueOf(time));
        } else if (3600 > time && time >= 60) {
            return context.getString(R.string.diamonds_record_details_to_minute, String.valueOf(time / 60), String.valueOf(time % 60));
        } else {
            return context.getString(R.string.diamonds_record_details_to_hour, String.valueOf(time / 3600), String.valueOf(time % 3600 / 60), String.valueOf(time % 60));
        }
    }

    public static int diffDaysByMill(long oldTime, long nowTime) {
        // Counts whole 24-hour spans, truncated toward zero, not calendar days, so times 23 hours
        // apart give 0 even across midnight.
        return (int) ((nowTime - oldTime) / (60 * 60 * 24 * 1000));
    }

    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    /**
     * Month-day format that friendly_time uses for times outside the last two local days.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater3 = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * 将字符串转为日期
     */
    public static Date toDate(String sdate) {
        // Expects yyyy-MM-dd HH:mm:ss text and returns null when it does not parse.
        try {
            return dateFormater.get().parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 以友好的方式显示时间
     */
    public static String friendly_time(String time) {
        // Null or empty text and text that does not parse both give Unknown.
        if (TextUtils.isEmpty(time)) {
            return "Unknown";
        }

        Date time2 = toDate(time);
        if (time2 == null) {
            return "Unknown";
        }

        String ftime = "";
        Calendar cal = Calendar.getInstance();
        //判断是否是同一天
        long time1 = localDay(cal, time2.getTime());
        // Days are compared as local day numbers, not as elapsed time, so a time late last night
        // counts as one day back even if only minutes have passed.
        long time3 = localDay(cal, cal.getTimeInMillis());
        int days = (int) (time3 - time1);
        if (days == 0) {
            // On the same day, whole hours show once an hour has passed; otherwise whole minutes
            // show, and under one minute the just-now text shows.
            int hour = (int) ((cal.getTimeInMillis() - time2.getTime()) / 3600000);
            if (hour == 0) {
                long minutues = (int) ((cal.getTimeInMillis() - time2.getTime()) / 60000);
                if (minutues < 1) {
                    ftime = "刚刚";
                } else {
                    minutues = cal.getTimeInMillis() - time2.getTime();
                    minutues = Math.max(minutues / 60000, 1);
                    ftime = minutues + "分钟前";
                }
            } else
                ftime = hour + "小时前";
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天";
        } else {
            // A time three or more local days back, or a future time on another day, shows as
            // month-day.
            ftime = dateFormater3.get().format(time2);
        }

        return ftime;
    }

    /**
     * 日历所在时区的第几天 (自 1970-01-01 起)
     */
    private static long localDay(Calendar cal, long millis) {
        // Adds the zone offset in force at that instant before dividing by a day's milliseconds,
        // so daylight saving is applied per instant. In UTC+8, an instant at 20:00 UTC falls on
        // the next local day.
        return (millis + cal.getTimeZone().getOffset(millis)) / (1000 * 60 * 60 * 24);
    }

    /**
     * 以友好的方式显示时间
     */
    public static String friendly_time(long times) {
        // Same rules as the string overload, applied to an epoch-millisecond value.
        Date time2 = new Date(times);
        String ftime = "";
        Calendar cal = Calendar.getInstance();
        //判断是否是同一天
        long time1 = localDay(cal, time2.getTime());
        long time3 = localDay(cal, cal.getTimeInMillis());
        int days = (int) (time3 - time1);
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time2.getTime()) / 3600000);
            if (hour == 0) {
                long minutues = (int) ((cal.getTimeInMillis() - time2.getTime()) / 60000);
                if (minutues < 1) {
                    ftime = "刚刚";
                } else {
                    minutues = cal.getTimeInMillis() - time2.getTime();
                    minutues = Math.max(minutues / 60000, 1);
                    ftime = minutues + "分钟前";
                }
            } else
                ftime = hour + "小时前";
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天";
        } else {
            ftime = dateFormater3.get().format(time2);
        }

        return ftime;
    }

    /**
     * 根据生日计算年龄
     */
    public static int getAge(Date birthDay) throws Exception {
        // Subtracts the birth year from the current year, then takes one off if this year's
        // birthday has not come yet. For example, day 10 now against day 15 at birth in the same
        // month gives one less.
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH);
        int nowDay = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = nowYear - yearBirth;

        //尚未到生日
        if (nowMonth < monthBirth
                || nowMonth == monthBirth
                && nowDay < dayBirth) {

            age--;
        }

        return age;
    }


    //星座
    public final static String[] constellationArray = new String[]{
            "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};

    /**
     * Day of each zero-based month on which the sign at the same index begins.
     */
    public final static int[] constellationEdgeDay = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    /**
     * 得到星座
     */
    public static String date2Constellation(Calendar cal) {
        // A day before the month's edge belongs to the previous month's sign, and for month index
        // 0 that gives -1, which wraps to the last entry. For example, month 1 day 25 reaches the
        // edge of 19 and gives index 1, while month 0 day 15 gives the last entry.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day < constellationEdgeDay[month])
            month = month - 1;
        if (month >= 0) {
            return constellationArray[month];
        } else {
            return constellationArray[constellationArray.length - 1];
        }
    }


    /**
     * Parses yyyy-MM-dd text and returns null when it does not parse.
     */
    public static String date2Constellation(String birthday) {
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(sdf.parse(birthday));
            String constellation = date2Constellation(cal);
            System.out.println("星座：" + constellation);
            return constellation;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取当前日期
     */

    public static String getCurrentDate(String dateFormat) {
        // An invalid pattern is caught and gives null.
        String formattedDate = null;
        try {
            java.util.GregorianCalendar gc = new java.util.GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

            Date currentTime = gc.getTime();
            formattedDate = sdf.format(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Returns 0 when the text does not parse as yyyy-MM-dd HH:mm:ss.
     */
    public static long dateToTimestamp(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        long timestamp = 0;
        try {
            date = sdf.parse(dateStr);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }
}
