/*
 * Models the print-consumables page reply in the old format: status and msg from ParentBean and
 * one data object with five lists, one per page block. top_img and tuijain_img hold picture URLs
 * only, goods_type holds category entries, goods holds items with member and market prices, and
 * selling holds items with a market price only. A list never assigned stays null, so each must be
 * checked separately.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 打印耗材页各版块的bean
 */

public class PrintConsumablesBean extends ParentBean {
    private PrindConsumableData data;

    public PrindConsumableData getData() {
        return data;
    }

    public static class PrindConsumableData {
        private List<TopImgBean> top_img;
        private List<GoodsTypeBean> goods_type;
        private List<GoodsData> goods;
        private List<CommondBean> tuijain_img;
        private List<SellingBean> selling;

        public List<TopImgBean> getTop_img() {
            return top_img;
        }

        public List<GoodsTypeBean> getGoods_type() {
            return goods_type;
        }

        public List<GoodsData> getGoods() {
            return goods;
        }

        public List<CommondBean> getTuijain_img() {
            return tuijain_img;
        }

        public List<SellingBean> getSelling() {
            return selling;
        }

        public static class TopImgBean {
            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }
        }

        /**
         * Each category entry pairs an id with a display class_name and a picture; the id is a
         * string like every field here.
         */
        public static class GoodsTypeBean {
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
         * Carries both price_member and price_market, while SellingBean carries only price_market;
         * both are strings.
         */
        public static class GoodsData {
            private String id;
            private String title;
            /**
             * Items here use image for the picture, whereas TopImgBean and GoodsTypeBean use
             * pic_url.
             */
            private String image;
            private String price_member;
            private String price_market;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getPrice_member() {
                return price_member;
            }

            public String getPrice_market() {
                return price_market;
            }
        }

        public static class CommondBean {
            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }
        }

        public static class SellingBean {
            private String id;
            private String title;
            private String image;
            private String price_market;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getPrice_market() {
                return price_market;
            }
        }
    }
}
