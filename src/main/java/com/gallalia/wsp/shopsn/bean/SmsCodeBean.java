/*
 * SMS code reply whose status is an int and msg an object with code and meassage, unlike
 * ParentBean's string status and msg; it does not extend ParentBean.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 短信验证码的返回，status 为 200 表示成功
 */

public class SmsCodeBean {
    private int status;
    private MsgBean msg;

    public int getStatus() {
        return status;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String code;
        private String meassage;

        public String getCode() {
            return code;
        }

        public String getMeassage() {
            return meassage;
        }
    }
}
