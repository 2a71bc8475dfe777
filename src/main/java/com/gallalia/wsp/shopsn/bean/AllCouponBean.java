/*
 * Holds the coupon list reply: a code plus data, whose niu_reponse is itself a list of coupons
 * with amount, shop and start and end times. Here niu_reponse is a List directly, not an object
 * wrapping a data list.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 我的优惠券列表 bean
 */

public class AllCouponBean {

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

            /**
             * Amount and times stay strings, so arithmetic or date comparison needs parsing first.
             */
            private String money;

            /**
             * The shop name sits one level down, read as getShopname().getShop_name(), and the
             * outer getter may return null.
             */
            private ShopnameBean shopname;

            private String start_time;

            private String end_time;

            public String getMoney() {
                return money;
            }

            public ShopnameBean getShopname() {
                return shopname;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public static class ShopnameBean {

                private String shop_name;

                public String getShop_name() {
                    return shop_name;
                }
            }
        }
    }
}
