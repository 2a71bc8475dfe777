/*
 * Holds the frequently bought list: ParentBean's shared fields plus a data list of goods, each
 * with id, title, market price, count and picture address, all kept as strings.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 常购清单 bean
 */

public class AlwaysBuyBean extends ParentBean {

    private List<AlwaysBuyData> data;

    public List<AlwaysBuyData> getData() {
        return data;
    }

    public static class AlwaysBuyData {

        private String goods_id;

        private String title;

        private String price_market;

        /**
         * goods_num is text, so callers must parse it before any arithmetic.
         */
        private String goods_num;

        private String pic_url;

        public String getGoods_id() {
            return goods_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice_market() {
            return price_market;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
