/*
 * Models a product-list reply in the old format: status and msg come from ParentBean and data is a
 * list of items with id, title, picture URL and market price, all read-only strings.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 龙虾频道商品列表的bean
 */

public class PhoneDataBean extends ParentBean {
    private List<PhoneData> data;

    public List<PhoneData> getData() {
        return data;
    }

    public static class PhoneData {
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
