/*
 * Holds cart recommendations: ParentBean's shared fields plus a data list of goods with id, title,
 * picture address and market price, all strings, so prices need parsing before arithmetic.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 购物车猜你喜欢 bean
 */

public class CarRecommendBean extends ParentBean {

    private List<RecommendData> data;

    public List<RecommendData> getData() {
        return data;
    }

    public static class RecommendData {

        private String id;

        private String title;

        private String pic_url;

        private String price_market;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPrice_market() {
            return price_market;
        }
    }
}
