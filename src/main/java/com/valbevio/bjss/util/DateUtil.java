/*
 * Static date and time helpers built on Calendar and SimpleDateFormat. They cover a click interval
 * check that keeps its last timestamp in a static field shared by all callers, breaking a Calendar
 * into an int array, weekday numbers and their characters, and splitting a millisecond span into
 * days down to seconds. They also cover parsing and formatting, age from a birth date, relative
 * time text, and a zodiac sign from month and day. getTime(Calendar, int), getWeek(Calendar, int)
 * and getWeekString add days to the Calendar passed in, so the caller sees it changed.
 */
package com.valbevio.bjss.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    private static final int MIN_CLICK_DELAY_TIME = 1500;
    private static long lastClickTime;

    /**
     * Returns true when at least 1500 ms have passed since the previous call, and false otherwise;
     * the first call returns true because lastClickTime starts at 0. The stamp is updated on every
     * call, so calls at 10000, 11000 and 13000 ms return true, false, true.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentTime;
        return !flag;
    }

    public static int[] getTime(Calendar calendar, int addDay) {
        calendar.add(Calendar.DATE, addDay);
        int year = calendar.get(Calendar.YEAR);
        // Month is made 1-based, while HOUR is the 12-hour field, so 14:00 gives 2.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day_of_month = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return new int[]{year, month, day_of_month, hour, minute, second};

    }

    public static int[] getTime(long timeStemp, int addDay) {
        Date date = new Date();
        date.setTime(timeStemp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return getTime(calendar, addDay);

    }

    public static int[] getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return DateUtil.getTime(calendar, 0);

    }

    public static String getCurrentTime(String format) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
        return sDateFormat.format(new java.util.Date());

    }

    /**
     * 获取星期几。
     *
     * @param addDay 1 明天 2 后天
     */
    public static int getWeek(int addDay) {
        return getWeek(Calendar.getInstance(), addDay);
    }

    public static int getWeek(Calendar calendar, int addDay) {
        calendar.add(Calendar.DAY_OF_MONTH, addDay);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting one and mapping Sunday's 0 to
        // 7 gives Monday 1 to Sunday 7, so one case in getWeekString always matches.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            week = 7;
        }
        return week;
    }

    public static String getWeekString(Calendar calendar, int addDay) {
        int week = getWeek(calendar, addDay);
        String weekStr = "";
        switch (week) {
            case 1:
                weekStr = "一";
                break;
            case 2:
                weekStr = "二";
                break;
            case 3:
                weekStr = "三";
                break;
            case 4:
                weekStr = "四";
                break;
            case 5:
                weekStr = "五";
                break;
            case 6:
                weekStr = "六";
                break;
            case 7:
                weekStr = "日";
                break;
        }
        return weekStr;
    }

    public static String[] dateDiffString(long dateint) {
        long[] date = dateDiff(dateint);
        String[] padded = new String[4];
        // %02d pads to at least two digits; 123 days stays "123".
        padded[0] = String.format("%02d", date[0]);
        padded[1] = String.format("%02d", date[1]);
        padded[2] = String.format("%02d", date[2]);
        padded[3] = String.format("%02d", date[3]);
        return padded;
    }

    public static long[] dateDiff(long dateint) {
        long rest = dateint;

        // Example: 90061000 ms is 1 day (86400000 ms), then 3661000 ms is 1 hour, 61000 ms is 1
        // minute and 1000 ms is 1 second. Leftover milliseconds are dropped.
        long day = rest / (60 * 60 * 1000 * 24);
        // 用毫秒数减掉已经包含了的天数的毫秒数
        rest -= day * (60 * 60 * 1000 * 24);
        long hour = rest / (60 * 60 * 1000);
        // 用毫秒数减掉已经包含了的小时数的毫秒数
        rest -= hour * (60 * 60 * 1000);
        long min = rest / (60 * 1000);
        // 用毫秒数减掉已经包含了的分钟数的毫秒数
        rest -= min * (60 * 1000);
        long s = rest / 1000;
        return new long[]{day, hour, min, s};

    }

    /**
     * 按指定格式解析时间字符串，解析失败返回 null
     *
     * @param srcFormat 时间格式
     * @param value     2018-01-20 09:59:51.0
     */
    public static Date formate_yyyyMMddHHmmssToDate(String srcFormat, String value) {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing.
        SimpleDateFormat sdf = new SimpleDateFormat(srcFormat);
        Date date = null;

        try {
            date = sdf.parse(value);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return date;
    }


    public static String formateLongTo_yyyyMMddHHmmss(Long longTime, String format) {
        Date date = new Date(longTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(calendar.getTime());
    }

    /**
     * 
     * @param birthDay 2018-04-19
     */
    public static int getCurrentAgeByBirthdate(String birthDay) {
        int age = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");
            String f = ff.format(calendar.getTime());
            // Today is formatted and parsed back to drop the time of day. getYear counts from 1900
            // in both dates, so the difference is the year count. It is reduced by one if this
            // year's month and day of birth are still ahead, as with birth on month 5 day 20 and
            // today month 5 day 19. Any parse error returns 0.
            Date curDate = ff.parse(f);
            Date birthDate = ff.parse(birthDay);

            int curYear = curDate.getYear();
            int birthYear = birthDate.getYear();

            age = curYear - birthYear;
            if (curDate.getMonth() < birthDate.getMonth()
                    || (curDate.getMonth() == birthDate.getMonth() && curDate.getDate() < birthDate.getDate())) {
                age--;
            }
        } catch (Exception e) {
            return 0;

        }
        return age;
    }

    // 获取距离当前时间
    public static String getDesTime(String foramatStr, String time) {
        Date date = DateUtil.formate_yyyyMMddHHmmssToDate(foramatStr, time);
        if (date != null) {
            Calendar elapsed = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // The elapsed milliseconds are read as an instant after the epoch in UTC, so the year,
            // month and day fields minus 1970, 1 and 1 count whole years, months and days. The
            // hour is re-read as HOUR_OF_DAY because getTime returns the 12-hour field.
            elapsed.setTimeInMillis(System.currentTimeMillis() - date.getTime());
            int[] tim_arr = DateUtil.getTime(elapsed, 0);
            tim_arr[0] -= 1970;
            tim_arr[1] -= 1;
            tim_arr[2] -= 1;
            tim_arr[3] = elapsed.get(Calendar.HOUR_OF_DAY);

            // Picks the largest non-zero unit. 3 h 20 min gives [0,0,0,3,20,0] and "3小时前", and 5 s
            // gives "刚刚". 40 days read as month 2 day 10, giving one month and "1月前". Under one
            // second every field is zero and "" is returned, as for an unparseable time.
            int timeLength = 0;
            // 计算时间包含的元素个数
            if (tim_arr[0] == 0 && tim_arr[1] == 0 && tim_arr[2] == 0 && tim_arr[3] == 0 && tim_arr[4] == 0
                    && tim_arr[5] != 0) {
                timeLength = 6;
            } else if (tim_arr[0] == 0 && tim_arr[1] == 0 && tim_arr[2] == 0 && tim_arr[3] == 0 && tim_arr[4] != 0) {
                timeLength = 5;
            } else if (tim_arr[0] == 0 && tim_arr[1] == 0 && tim_arr[2] == 0 && tim_arr[3] != 0) {
                timeLength = 4;
            } else if (tim_arr[0] == 0 && tim_arr[1] == 0 && tim_arr[2] != 0) {
                timeLength = 3;
            } else if (tim_arr[0] == 0 && tim_arr[1] != 0) {
                timeLength = 2;
            } else if (tim_arr[0] != 0) {
                timeLength = 1;
            }

            switch (timeLength) {
                case 6:
                    return "刚刚";
                case 5:
                    return tim_arr[4] + "分钟前";
                case 4:
                    return tim_arr[3] + "小时前";
                case 3:
                    return tim_arr[2] + "天前";
                case 2:
                    return tim_arr[1] + "月前";
                case 1:
                    return tim_arr[0] + "年前";
                default:
                    break;
            }
        }
        return "";
    }

    /***
     * 传入月份和日期，计算星座
     *
     * @param month
     * @param day
     */
    public static String getAstro(int month, int day) {
        // Each check covers the end of one month and the start of the next, so month 1 day 19
        // falls through to the last check while day 20 matches the first. A month or day outside
        // these ranges returns "".
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            return "水瓶座";
        }
        if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            return "双鱼座";
        }
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            return "白羊座";
        }
        if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            return "金牛座";
        }
        if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            return "双子座";
        }
        if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            return "巨蟹座";
        }
        if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            return "狮子座";
        }
        if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            return "处女座";
        }
        if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            return "天秤座";
        }
        if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            return "天蝎座";
        }
        if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            return "射手座";
        }
        if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            return "摩羯座";
        }
        return "";
    }

}
