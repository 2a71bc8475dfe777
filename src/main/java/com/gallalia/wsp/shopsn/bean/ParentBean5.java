/*
 * Models the shop-detail header reply as code, data, niu_reponse and then base_info, which carries
 * the shop's avatar, logo, name and description as read-only strings. Each level is a separate
 * nested object, so reading the shop name means walking getData().getNiu_reponse().getBase_info()
 * and checking each step for null, since an object field never assigned stays null.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 店铺详情头部的bean
 */

public class ParentBean5 {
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
            private BaseInfoBean base_info;

            public BaseInfoBean getBase_info() {
                return base_info;
            }

            public static class BaseInfoBean {
                private String shop_avatar;
                private String shop_logo;
                private String shop_name;
                private String shop_description;

                public String getShop_avatar() {
                    return shop_avatar;
                }

                public String getShop_logo() {
                    return shop_logo;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public String getShop_description() {
                    return shop_description;
                }
            }
        }
    }
}
