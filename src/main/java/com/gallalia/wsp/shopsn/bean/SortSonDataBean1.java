/*
 * Holds a parsed sub-category reply: an int code, then data wrapping a niu_reponse list whose
 * entries each carry a category id, name and picture, all as strings. No setters exist, so the
 * fields are filled only by a field-based parser.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 子分类的bean
 */

public class SortSonDataBean1 {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nothing in this class assigns the list, so it stays null when the reply has no
         * niu_reponse.
         */
        private List<NiuReponseBean> niu_reponse;

        public List<NiuReponseBean> getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {
            private String category_id;
            private String category_name;
            private String category_pic;

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getCategory_pic() {
                return category_pic;
            }
        }
    }
}
