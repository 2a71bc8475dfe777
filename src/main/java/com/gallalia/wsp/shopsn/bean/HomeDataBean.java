/*
 * Groups two home-page item types as static nested classes. The outer classes hold no fields, so
 * IntegralBean and PoopClearBean instances stand on their own.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 首页积分商城和清仓商品 bean
 */

public class HomeDataBean {

    public static class DataBean {

        public static class IntegralBean {

            private String id;

            private String title;

            private String pic_url;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic_url() {
                return pic_url;
            }
        }

        public static class PoopClearBean {

            /**
             * id is an int here but a String in IntegralBean, so matching the two needs
             * conversion, e.g. Integer.parseInt("7") equals 7.
             */
            private int id;

            private String title;

            private String pic_url;

            /**
             * Both prices are text and must be parsed before any numeric comparison.
             */
            private String price_member;

            private String price_market;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getPrice_member() {
                return price_member;
            }

            public String getPrice_market() {
                return price_market;
            }
        }
    }
}
