/*
 * Checks the format of phone numbers and email addresses, and null input fails both.
 */
package com.gallalia.wsp.shopsn.utils;

public class RegexUtils {

    /**
     * 1开头的11位手机号
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean checkEmail(String email) {
        // matches() requires the whole string to fit. The domain needs at least one dot, so a@b
        // fails.
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
