/*
 * Models goods search results with the same nesting as the brand/shop list: code, DataBeanX,
 * NiuReponseBean and a list of DataBean items. Items carry a small cover image, an evaluation
 * count and a brand id instead of the recommend and state flags.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 商品搜索列表 bean
 */

public class HomeSearchDataBean1 {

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
             * Replaces the list reference without copying it. Passing null leaves getData
             * returning null.
             */
            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public static class DataBean {

                private int goods_id;

                private String goods_name;

                /**
                 * price is numeric while sales stays text. An unfilled sales reads as null,
                 * whereas unfilled evaluates and brand_id read as 0.
                 */
                private double price;

                private String pic_cover_small;

                private int evaluates;

                private String sales;

                private int brand_id;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public double getPrice() {
                    return price;
                }

                public String getPic_cover_small() {
                    return pic_cover_small;
                }

                public int getEvaluates() {
                    return evaluates;
                }

                public String getSales() {
                    return sales;
                }

                public int getBrand_id() {
                    return brand_id;
                }
            }
        }
    }
}
