/*
 * Parses the coupons usable for an order. Only the element NiuReponseBean and its ShopnameBean are
 * Serializable, so a single coupon can be put in an Intent or Bundle while the outer wrappers
 * cannot.
 */
package com.gallalia.wsp.shopsn.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单可用优惠券 bean
 */

public class GetOrderCouponListBean {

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

        public static class NiuReponseBean implements Serializable {

            private int coupon_id;

            private String coupon_name;

            /**
             * money is a string and must be parsed before it is subtracted from a total.
             */
            private String money;

            /**
             * start_time and end_time are strings as sent; nothing here converts or compares them.
             */
            private String start_time;

            private String end_time;

            /**
             * An object, so the shop's name is read as getShopname().getShop_name(), with a null
             * check on shopname first.
             */
            private ShopnameBean shopname;

            public int getCoupon_id() {
                return coupon_id;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public String getMoney() {
                return money;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public ShopnameBean getShopname() {
                return shopname;
            }

            public static class ShopnameBean implements Serializable {

                private String shop_name;

                public String getShop_name() {
                    return shop_name;
                }
            }
        }
    }
}
