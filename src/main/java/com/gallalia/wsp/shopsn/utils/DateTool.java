/*
 * Parses a local date-time string into epoch milliseconds and falls back to 0 when the string does
 * not match the format.
 */
package com.gallalia.wsp.shopsn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateTool {

    /**
     * "yyyy-MM-dd HH:mm:ss"转为毫秒时间戳，格式不对时返回0
     */
    public static long dateToStamp(String date) {
        try {
            // A new formatter is built on each call, and it parses in the device's default time
            // zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
