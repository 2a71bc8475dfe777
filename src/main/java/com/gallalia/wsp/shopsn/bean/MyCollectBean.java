/*
 * Declares the favorite-goods item with a price, title and image, all text. The outer class holds
 * no fields.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 我的收藏的商品
 */

public class MyCollectBean {
    public static class Goods {
        private String price_member;
        private String title;
        private String img;

        public String getPrice_member() {
            return price_member;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
