/*
 * Models the limited-time discount goods reply as code, data and niu_reponse, whose data list has
 * one entry per discounted goods item. Each entry holds an int goods_id, name, end_time,
 * promotion_price, price and a nested picture with small spec and cover URLs. Prices and end_time
 * are strings, so a countdown or discount figure needs parsing first.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 限时折扣商品列表的bean
 */

public class PoopClearanceBean1 {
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
                private int goods_id;
                private String goods_name;
                /**
                 * A string whose format this class does not fix; anything computing time left must
                 * parse it itself.
                 */
                private String end_time;
                private String promotion_price;
                private String price;
                private PictureBean picture;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public String getPromotion_price() {
                    return promotion_price;
                }

                public String getPrice() {
                    return price;
                }

                public PictureBean getPicture() {
                    return picture;
                }

                /**
                 * A separate object, so getPicture() may return null and should be checked before
                 * reading either URL.
                 */
                public static class PictureBean {
                    private String pic_spec_small;
                    private String pic_cover_small;

                    public String getPic_spec_small() {
                        return pic_spec_small;
                    }

                    public String getPic_cover_small() {
                        return pic_cover_small;
                    }
                }
            }
        }
    }
}
