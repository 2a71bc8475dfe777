/*
 * strUtlis prints whether its argument contains "refund_operation", counts the occurrences, and
 * always returns null; a null argument throws at the first indexOf.
 */
package com.gallalia.wsp.shopsn.utils;

public class StringUtlis {

    //判断多个重复字符
    public static String strUtlis(String mResid) {

        if (mResid.indexOf("refund_operation") != -1) {
            System.out.println("包含");
            mResid.indexOf("refund_operation");
        } else {
            System.out.println("不包含");
        }





        String strPattern = "refund_operation";  //要查找的字符串
        String replaceString = mResid;


        int count = 0;//统计字符串出现的次数
        //循环查找
        while (replaceString != null
                && replaceString.length() >= strPattern.length()) {
            if (replaceString.indexOf(strPattern) == 0) {
                count++;
            }
            replaceString = replaceString.substring(1);
        }

        for (int i = 0; i < count; i++) {

            if (mResid.indexOf(strPattern) != -1) {
                mResid.indexOf(strPattern);
            }

        }

        return null;
    }
}
