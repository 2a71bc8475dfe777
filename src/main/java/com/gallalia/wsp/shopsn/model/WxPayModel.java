/*
 * Parses the WeChat charge reply in the same shape as AlipayModel: code, message, and
 * data.niu_reponse as one unparsed string.
 */
package com.gallalia.wsp.shopsn.model;

/**
 * 微信支付的 Ping++ charge
 */

public class WxPayModel {

    private int code;

    private String message;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String niu_reponse;

        public String getNiu_reponse() {
            return niu_reponse;
        }
    }
}
