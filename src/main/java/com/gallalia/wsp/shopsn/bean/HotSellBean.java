/*
 * Models the hot-sale page reply: one HotSellData holding six independent lists, one per page
 * section, for banner images, popular goods, recommendations, goods categories, ads and hot sales.
 * Each list getter returns the stored list itself, or null when that section was never filled, so
 * every section needs its own null check. Only HotImageData has setters, so it is the one item
 * type whose values can change after it is filled.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 热卖馆 bean
 */

public class HotSellBean extends ParentBean {

    private HotSellData data;

    public HotSellData getData() {
        return data;
    }

    public static class HotSellData {

        private List<HotImageData> hot_img;

        private List<PopularityData> popularity;

        private List<RecommendData> recommend;

        private List<GoodsTypeData> goods_type;

        private List<AdData> ad;

        private List<HotSaleData> hot_sale;

        public List<HotImageData> getHot_img() {
            return hot_img;
        }

        public List<PopularityData> getPopularity() {
            return popularity;
        }

        public List<RecommendData> getRecommend() {
            return recommend;
        }

        public List<GoodsTypeData> getGoods_type() {
            return goods_type;
        }

        public List<AdData> getAd() {
            return ad;
        }

        public List<HotSaleData> getHot_sale() {
            return hot_sale;
        }

        public static class HotImageData {

            /**
             * id is text here, but RecommendData and HotSaleData use int ids. To compare across
             * sections, convert first: Integer.parseInt("15") == 15, and an empty id throws
             * NumberFormatException.
             */
            private String id;

            private String pic_url;

            private String ad_link;

            public String getId() {
                return id;
            }

            /**
             * Setters change the object in place. Because getHot_img returns the shared list,
             * edits made through it are visible to every holder of that HotSellData.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getPic_url() {
                return pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }

            public String getAd_link() {
                return ad_link;
            }

            public void setAd_link(String ad_link) {
                this.ad_link = ad_link;
            }
        }

        public static class PopularityData {

            private String id;

            private String img;

            private String title;

            /**
             * Member and market prices are independent strings and must be parsed before any
             * arithmetic, e.g. Double.parseDouble("9.9") gives 9.9.
             */
            private String price_member;

            private String price_market;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice_member() {
                return price_member;
            }

            public String getPrice_market() {
                return price_market;
            }
        }

        public static class RecommendData {

            /**
             * id is an int, so an unfilled entry reads as 0 rather than null.
             */
            private int id;

            private String img;

            private String title;

            private String price_market;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice_market() {
                return price_market;
            }
        }

        public static class GoodsTypeData {

            private String id;

            private String class_name;

            private String pic_url;

            public String getId() {
                return id;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getPic_url() {
                return pic_url;
            }
        }

        /**
         * Carries only an image URL; ad entries have no id or link field.
         */
        public static class AdData {

            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }
        }

        public static class HotSaleData {

            private int id;

            private String img;

            private String price_market;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getPrice_market() {
                return price_market;
            }
        }
    }
}
