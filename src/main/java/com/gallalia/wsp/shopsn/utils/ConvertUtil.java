package com.gallalia.wsp.shopsn.utils;

import android.text.TextUtils;

/**
 * 数据转换工具类
 */

public class ConvertUtil {
    /**
     * 将字符串转换为浮点型
     *
     * @param value        需要转换的字符串
     * @param defaultValue 默认值
     * @return 转换结果，失败时为默认值
     */
    public static float convertToFloat(String value, float defaultValue) {
        float result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Any parse failure leaves the default in place, e.g. "abc" for any of these
                // methods.
                result = Float.parseFloat(value);
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * 将字符串转换为double型
     *
     * @param value        需要转换的字符串
     * @param defaultValue 默认值
     * @return 转换结果，失败时为默认值
     */
    public static double convertToDouble(String value, double defaultValue) {
        double result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Double.parseDouble(value);
            } catch (Exception ignored) {

            }
        }
        return result;
    }

    /**
     * 将字符串转换为整型
     *
     * @param value        需要转换的字符串
     * @param defaultValue 默认值
     * @return 转换结果，失败时为默认值
     */
    public static int convertToInt(String value, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Decimals like "1.5" and values beyond int range like "3000000000" fail to parse
                // and also give the default.
                result = Integer.parseInt(value);
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
