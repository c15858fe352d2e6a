/*
 * Turns numbers and epoch-second timestamps into display strings. The date methods share one
 * static Calendar fixed at GMT+08:00: each call given a timestamp stores it there, and the HasYear
 * and NotHasYear methods called with isCurrent false read back the instant an earlier call stored,
 * so callers must order those calls. differentDays builds its own calendars in the default zone
 * instead.
 */
package com.brimetro.zuzifresh.utils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FormatUtils {
    /**
     * Always two decimals, e.g. 3.14159 gives "3.14" and 2 gives "2.00".
     */
    private static final DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    private static final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));

    private FormatUtils() {
    }

    public static String formatNumber(double number) {
        return mDecimalFormat.format(number);
    }

    /**
     * Pads to at least two digits, so 5 gives "05" while 123 stays "123"; used for every month,
     * day, hour, minute and second field below.
     */
    private static final DecimalFormat mDF = new DecimalFormat("00");

    public static String formatNumber(int number) {
        return mDF.format(number);
    }

    public static String getFormatDate2Month(long milllis) {
        // Input is in seconds, hence the factor 1000. For 0 the calendar holds 1970-01-01 08:00 in
        // GMT+08:00, giving "1970-01-01".
        mCalendar.setTimeInMillis(milllis * 1000);
        return mCalendar.get(Calendar.YEAR) + "-" + formatNumber(mCalendar.get(Calendar.MONTH) + 1) + "-" + formatNumber(mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    //计算间隔天数
    public static int differentDays(Date date1,Date date2)
    {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1= cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if(year1 != year2)   //不同年
        {
            int timeDistance = 0 ;
            // Adds the length of each year from year1 up to but excluding year2. Example:
            // 2019-12-31 (day 365) to 2020-01-01 (day 1): 2019 is not leap, so 365 + (1 - 365) =
            // 1.
            for(int i = year1 ; i < year2 ; i ++)
            {
                if(i%4==0 && i%100!=0 || i%400==0)    //闰年
                {
                    timeDistance += 366;
                }
                else    //不是闰年
                {
                    timeDistance += 365;
                }
            }

            return timeDistance + (day2-day1) ;
        }
        else    //同一年
        {
            System.out.println("判断day2 - day1 : " + (day2-day1));
            return day2-day1;
        }
    }

    public static String getFormatDate2Minute(long milllis) {
        mCalendar.setTimeInMillis(milllis * 1000);
        // HOUR_OF_DAY is the 24-hour field (0–23), so 13:05 prints as 13:05. The
        // methods below use HOUR_OF_DAY.
        return formatNumber(mCalendar.get(Calendar.MONTH) + 1) + "-" + formatNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + "  " + formatNumber(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNumber(mCalendar.get(Calendar.MINUTE));
    }

    public static String getFormatDate2MinuteHasYear(long milllis, boolean isCurrent) {
        // With isCurrent false the calendar is untouched and the string shows the instant stored
        // by the previous formatting call.
        if (isCurrent) {
            mCalendar.setTimeInMillis(milllis * 1000);
        }
        return mCalendar.get(Calendar.YEAR) + "-" + formatNumber(mCalendar.get(Calendar.MONTH) + 1) + "-" + formatNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + "  " + formatNumber(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNumber(mCalendar.get(Calendar.MINUTE));
    }

    public static String getFormatDate2SecondHasYear(long milllis, boolean isCurrent) {
        if (isCurrent) {
            mCalendar.setTimeInMillis(milllis * 1000);
        }
        return mCalendar.get(Calendar.YEAR) + "-" + formatNumber(mCalendar.get(Calendar.MONTH) + 1) + "-" + formatNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + "  " + formatNumber(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNumber(mCalendar.get(Calendar.MINUTE)) + ":" + formatNumber(mCalendar.get(Calendar.SECOND));
    }

    public static String getFormatDate2SecondNotHasYear(long milllis, boolean isCurrent) {
        if (isCurrent) {
            // Switches the shared calendar to GMT+00:00 for this call; GMT+08:00 is restored
            // before returning.
            mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            mCalendar.setTimeInMillis(milllis * 1000);

        }
        // In GMT+00:00, 3661 seconds gives "01:01:01", so a span under one day prints as hours,
        // minutes and seconds.
        String result = formatNumber(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNumber(mCalendar.get(Calendar.MINUTE)) + ":" + formatNumber(mCalendar.get(Calendar.SECOND));
        // Runs on both paths, so the shared calendar is back at GMT+08:00 for the other methods.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return result;
    }
}
