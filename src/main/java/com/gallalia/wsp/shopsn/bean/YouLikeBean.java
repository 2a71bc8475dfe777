/*
 * Parses the guess-you-like list: data is a list of goods, each with an id, title, picture url and
 * market price.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 猜你喜欢的bean
 */

public class YouLikeBean extends ParentBean {
    private List<YouLikeDataBean> data;

    public List<YouLikeDataBean> getData() {
        return data;
    }

    public static class YouLikeDataBean {
        private String id;
        private String title;
        private String pic_url;
        /**
         * All four fields are strings, so the price must be parsed before any arithmetic.
         */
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
