/*
 * Models recommended categories for the home page: code plus a DataBean whose niu_reponse list
 * holds one NiuReponseBean per category, each with its own goods_list. Every goods entry splits
 * into picture_info for the cover image and goods_info for name and prices. No field is written
 * inside these classes, so unfilled levels read as null lists, null objects and zero ids.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 首页推荐分类商品 bean
 */

public class HomeDataBean1 {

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

            private int class_id;

            private String class_name;

            private List<GoodsListBean> goods_list;

            public int getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            /**
             * Inside HomeDataBean1 the simple name GoodsListBean resolves to this nested class.
             * Code here that needs the top-level GoodsListBean in the same package must use its
             * full name.
             */
            public static class GoodsListBean {

                /**
                 * goods_id appears both here and in goods_info, and nothing ties the two, so they
                 * can differ if filled differently.
                 */
                private int goods_id;

                private PictureInfoBean picture_info;

                private GoodsInfoBean goods_info;

                public int getGoods_id() {
                    return goods_id;
                }

                public PictureInfoBean getPicture_info() {
                    return picture_info;
                }

                public GoodsInfoBean getGoods_info() {
                    return goods_info;
                }

                public static class PictureInfoBean {

                    private String pic_cover;

                    public String getPic_cover() {
                        return pic_cover;
                    }
                }

                public static class GoodsInfoBean {

                    private int goods_id;

                    private String goods_name;

                    /**
                     * price and market_price are text such as "19.90". Double.parseDouble on an
                     * empty string throws NumberFormatException.
                     */
                    private String price;

                    private String market_price;

                    public int getGoods_id() {
                        return goods_id;
                    }

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getMarket_price() {
                        return market_price;
                    }
                }
            }
        }
    }
}
