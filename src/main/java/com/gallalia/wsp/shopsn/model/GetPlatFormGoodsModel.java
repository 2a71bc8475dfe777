/*
 * Parses platform-recommended goods grouped by category: data.niu_reponse is a list of groups, and
 * each group has a goods_list. Each item splits into picture_info, with two image fields, and
 * goods_info, with a name and prices, so a list cell reads its image and its text from different
 * objects.
 */
package com.gallalia.wsp.shopsn.model;

import java.util.List;

/**
 * 平台推荐分类商品 model
 */

public class GetPlatFormGoodsModel {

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

            private List<GoodsListBean> goods_list;

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public static class GoodsListBean {

                /**
                 * goods_id appears both here and in goods_info; the two are parsed independently,
                 * and nothing checks that they match.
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

                    /**
                     * pic_cover and pic_cover_small are separate strings, and either one is null
                     * when the reply omits it.
                     */
                    private String pic_cover_small;

                    public String getPic_cover() {
                        return pic_cover;
                    }

                    public String getPic_cover_small() {
                        return pic_cover_small;
                    }
                }

                public static class GoodsInfoBean {

                    private int goods_id;

                    private String goods_name;

                    /**
                     * price and market_price are strings as sent, so comparing them means parsing
                     * both first.
                     */
                    private String price;

                    private String market_price;

                    /**
                     * An int, so it reads as 0 when the reply omits it.
                     */
                    private int give_point;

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

                    public int getGive_point() {
                        return give_point;
                    }
                }
            }
        }
    }
}
