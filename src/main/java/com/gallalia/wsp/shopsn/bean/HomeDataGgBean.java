/*
 * Wraps a home-page notice: code plus DataBean and NiuReponseBean around a single notice_message
 * string. It is read through getData().getNiu_reponse().getNotice_message(), and any unfilled
 * level is null.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 首页公告 bean
 */

public class HomeDataGgBean {

    private int code;

    private DataBean data;

    public int getCode() {
        return code;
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

            private String notice_message;

            public String getNotice_message() {
                return notice_message;
            }
        }
    }
}
