/*
 * Parses the list of express companies for an order, each with an int co_id, a company name and a
 * fee.
 */
package com.gallalia.wsp.shopsn.model;

import java.util.List;

/**
 * 物流公司 model
 */

public class GetExpressCompanyModel {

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

        private List<NiuReponseBean> niu_reponse;

        public List<NiuReponseBean> getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {

            private int co_id;

            private String company_name;

            /**
             * The fee is a string as sent, so it must be parsed before it is added to an order
             * total; a null list means the reply had no niu_reponse.
             */
            private String express_fee;

            public int getCo_id() {
                return co_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getExpress_fee() {
                return express_fee;
            }
        }
    }
}
