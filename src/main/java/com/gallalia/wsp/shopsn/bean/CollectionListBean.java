/*
 * Holds the favourites list reply: a code and, under data.niu_reponse.data, goods with int id,
 * name, image and a double price. The inner list also has a setter, so a caller can swap in a new
 * list, for example after removing an entry.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 我的收藏列表 bean
 */

public class CollectionListBean {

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

            /**
             * Stores the passed reference itself, so later changes to that list show through
             * getData.
             */
            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public static class DataBean {

                private int goods_id;

                private String goods_name;

                private String goods_image;

                /**
                 * A double, so display needs formatting: String.valueOf(12.5) gives "12.5", not
                 * "12.50".
                 */
                private double log_price;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public double getLog_price() {
                    return log_price;
                }
            }
        }
    }
}
