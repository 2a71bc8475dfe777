/*
 * Wraps the system message list: code plus a DataBean whose niu_reponse list holds messages with
 * title, text and createtime. createtime is kept as text, so ordering messages by time needs
 * parsing unless its format happens to sort lexically.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 系统消息列表的bean
 */

public class MessageNewBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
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
            private String title;
            private String text;
            private String createtime;

            public String getTitle() {
                return title;
            }

            public String getText() {
                return text;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
