/*
 * Models sections of the latest-promotion page. LatestPromotionData holds only two lists, top
 * banner images and top goods. The other section item types are declared as separate static nested
 * classes, with no field linking them to LatestPromotionData. All ids are strings, and every field
 * keeps its Java default of null unless filled from elsewhere.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 最新促销页各版块的bean
 */

public class LatestPromotionBean {
    /**
     * As a static nested class it can be created without an instance of the outer
     * LatestPromotionBean, which itself has no fields.
     */
    public static class LatestPromotionData {
        private List<TopGoodsImgBean> top_goods_img;
        private List<TopGoodsBean> top_goods;

        public List<TopGoodsImgBean> getTop_goods_img() {
            return top_goods_img;
        }

        public List<TopGoodsBean> getTop_goods() {
            return top_goods;
        }

        /**
         * TopGoodsImgBean and TopImgBean both carry pic_url; only TopGoodsImgBean adds an id.
         */
        public static class TopGoodsImgBean {
            private String pic_url;
            private String id;

            public String getPic_url() {
                return pic_url;
            }

            public String getId() {
                return id;
            }
        }

        public static class TopGoodsBean {
            private String img;
            private String id;
            private String title;

            public String getImg() {
                return img;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Holds both member and market price as text. Parse both before comparing, since as
         * strings "9.9" sorts after "10.0".
         */
        public static class SalePromotionBean {
            private String img;
            private String price_member;
            private String price_market;
            private String title;
            private String id;

            public String getImg() {
                return img;
            }

            public String getPrice_member() {
                return price_member;
            }

            public String getPrice_market() {
                return price_market;
            }

            public String getTitle() {
                return title;
            }

            public String getId() {
                return id;
            }
        }

        public static class ClassesBean {
            private String class_name;
            private String pic_url;
            private String id;

            public String getClass_name() {
                return class_name;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Carries only a market price, unlike SalePromotionBean, which also has a member price.
         */
        public static class RecommendHotBean {
            private String title;
            private String price_market;
            private String img;
            private String id;

            public String getTitle() {
                return title;
            }

            public String getPrice_market() {
                return price_market;
            }

            public String getImg() {
                return img;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * The picture field is named image here, while the sibling types use img or pic_url, so
         * code reading these types must use each name as it stands.
         */
        public static class HotPromotionBean {
            private String title;
            private String image;
            private String id;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getId() {
                return id;
            }
        }

        public static class HotPromotionImgBean {
            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }
        }

        public static class TopImgBean {
            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }
        }
    }
}
