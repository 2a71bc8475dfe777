/*
 * Holds browsing history: data.niu_reponse is directly a list of goods, each with an int id, name,
 * market price text and the cover path pic_cover_mid. There is no code field and no inner data
 * list, so callers go from getData().getNiu_reponse() straight to the entries.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 我的足迹 bean
 */

public class FootPrintBean {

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

            private String goods_name;

            private String market_price;

            private String pic_cover_mid;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getPic_cover_mid() {
                return pic_cover_mid;
            }
        }
    }
}
