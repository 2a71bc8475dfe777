/*
 * Holds goods for a category list, entry for entry the same shape as ComputerDataBean's:
 * ParentBean's shared fields plus a data list of goods with string id, title, picture address and
 * market price.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 海参分类商品 bean
 */

public class ElectricDataBean extends ParentBean {

    private List<ElectricData> data;

    public List<ElectricData> getData() {
        return data;
    }

    public static class ElectricData {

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
