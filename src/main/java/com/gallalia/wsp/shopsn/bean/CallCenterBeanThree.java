/*
 * Holds the customer service article reply: a code and, under data.niu_reponse.data, a list of
 * entries that each carry only a content string. Reaching the text takes
 * getData().getNiu_reponse().getData() and then getContent on an entry, and each level can read
 * null.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 客服中心文章内容 bean
 */

public class CallCenterBeanThree {

    private int code;

    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String content;

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
