/*
 * Extends ParentBean and adds a data object with the five strings a WeChat payment request is
 * built from: partnerid, prepayid, noncestr, timestamp and sign.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 微信支付参数的bean
 */

public class WeiXinPayBean extends ParentBean {
    private WeiXinPayData data;

    public WeiXinPayData getData() {
        return data;
    }

    public static class WeiXinPayData {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * The sign is kept exactly as the server sent it; nothing here computes or checks it.
         */
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
