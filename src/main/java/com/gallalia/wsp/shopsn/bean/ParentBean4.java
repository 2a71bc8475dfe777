/*
 * Models the points-exchange goods list reply as message and data, then niu_reponse, whose data
 * list holds one entry per goods item. Each entry carries an int goods_id and string fields for
 * name, point_exchange, price, promotion_price and a small cover picture. Unlike the other
 * new-interface beans here it exposes message but no code, so success cannot be read from a code
 * field. All fields are read-only.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 积分兑换商品列表的bean
 */

public class ParentBean4 {
    private String message;
    private DataBeanX data;

    public String getMessage() {
        return message;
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
                private int goods_id;
                private String goods_name;
                /**
                 * Kept as a string like the prices, so numeric use needs parsing first.
                 */
                private String point_exchange;
                private String price;
                private String promotion_price;
                private String pic_cover_small;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getPoint_exchange() {
                    return point_exchange;
                }

                public String getPrice() {
                    return price;
                }

                public String getPromotion_price() {
                    return promotion_price;
                }

                public String getPic_cover_small() {
                    return pic_cover_small;
                }
            }
        }
    }
}
