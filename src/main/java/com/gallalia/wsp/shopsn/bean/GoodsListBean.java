/*
 * Models a brand or shop goods list reply as nested holders: the outer object wraps DataBeanX,
 * which wraps NiuReponseBean, which holds the list of DataBean items. Reaching an item takes
 * getData().getNiu_reponse().getData(). Each step returns null when that level was never filled,
 * so callers must check every level before the next call.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 品牌/店铺商品列表 bean
 */

public class GoodsListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {

            /**
             * This is the only list in the chain with a setter. setData stores the caller's list
             * reference rather than a copy, so later changes to that list show up here.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public static class DataBean {

                private int goods_id;

                private String goods_name;

                private String pic_cover_mid;

                private String promotion_price;

                private int is_recommend;

                /**
                 * price is a double while promotion_price and sales are text, so they format
                 * differently: String.valueOf(12.5) gives "12.5", not "12.50".
                 */
                private double price;

                private String sales;

                private int state;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getPic_cover_mid() {
                    return pic_cover_mid;
                }

                public String getPromotion_price() {
                    return promotion_price;
                }

                public int getIs_recommend() {
                    return is_recommend;
                }

                public double getPrice() {
                    return price;
                }

                public String getSales() {
                    return sales;
                }

                public int getState() {
                    return state;
                }
            }
        }
    }
}
