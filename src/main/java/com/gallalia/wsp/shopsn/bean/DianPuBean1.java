/*
 * Holds the shop list reply: a code and, under data.niu_reponse.data, shops with an int id, name
 * and logo path. Reading the list is getData().getNiu_reponse().getData(); any level may read null
 * when unassigned, and shop_id reads 0 when absent.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 店铺列表 bean
 */

public class DianPuBean1 {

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

                private int shop_id;

                private String shop_name;

                private String shop_logo;

                public int getShop_id() {
                    return shop_id;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public String getShop_logo() {
                    return shop_logo;
                }
            }
        }
    }
}
