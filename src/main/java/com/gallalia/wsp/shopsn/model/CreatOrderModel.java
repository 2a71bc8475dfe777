/*
 * Parses the create-order reply, where data.niu_reponse holds the amount to pay and the
 * out_trade_no order number.
 */
package com.gallalia.wsp.shopsn.model;

/**
 * 创建订单返回的 model
 */

public class CreatOrderModel {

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

        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {

            /**
             * Kept as a string exactly as sent, so callers must parse it before doing arithmetic.
             */
            private String pay_money;

            private String out_trade_no;

            public String getPay_money() {
                return pay_money;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }
        }
    }
}
