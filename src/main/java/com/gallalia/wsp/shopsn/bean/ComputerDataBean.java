/*
 * Holds goods for one category list: ParentBean's shared fields plus a data list of goods with id,
 * title, picture address and market price, all strings.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 螃蟹分类商品 bean
 */

public class ComputerDataBean extends ParentBean {

    private List<ComputerData> data;

    public List<ComputerData> getData() {
        return data;
    }

    public static class ComputerData {

        private String id;

        private String title;

        private String pic_url;

        /**
         * Price stays text, so it is shown as received.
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
