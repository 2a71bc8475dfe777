/*
 * Models a platform-recommended category list: DataBean holds a list of NiuReponseBean goods, each
 * split into picture_info for the mid-size cover and goods_info for name and price. Reading a name
 * takes getNiu_reponse().get(i).getGoods_info().getGoods_name(), and each object in that chain is
 * null if it was never filled.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 平台推荐分类下商品列表的bean
 */

public class LastPromotionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NiuReponseBean> niu_reponse;

        public List<NiuReponseBean> getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {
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
                private String pic_cover_mid;

                public String getPic_cover_mid() {
                    return pic_cover_mid;
                }
            }

            public static class GoodsInfoBean {
                private String goods_name;
                /**
                 * price is text, so "12.00" and "12" are different strings even though
                 * Double.parseDouble gives equal values.
                 */
                private String price;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
