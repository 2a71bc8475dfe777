/*
 * Models the user's reviews: code plus a DataBean whose niu_reponse list holds reviewed entries.
 * Each entry has a goods_id and a nested goods object giving name, promotion price and picture.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 我的评价的bean
 */

public class OpinionBean {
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
             * goods_id sits on the entry while the goods details sit one level down, so getGoods()
             * may be null even when goods_id is set.
             */
            private int goods_id;
            private GoodsBean goods;

            public int getGoods_id() {
                return goods_id;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public static class GoodsBean {
                private String goods_name;
                private String promotion_price;
                private String pic;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getPromotion_price() {
                    return promotion_price;
                }

                public String getPic() {
                    return pic;
                }
            }
        }
    }
}
