/*
 * Models an order detail reply. MyOrderDetailBean holds the child goods list plus the order total
 * and shipping cost. Each goods entry carries quantity, price, image, title and a list of
 * name/item attributes, and all numbers are strings.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 订单详情（旧接口）的bean
 */

public class OrderDetailBean extends ParentBean {
    private MyOrderDetailBean data;

    public MyOrderDetailBean getData() {
        return data;
    }

    public static class MyOrderDetailBean {
        private List<GoodsBean> child;
        private String price_sum;
        /**
         * Both totals are text, so adding them needs parsing, e.g. "100.00" and "10.00" give 110.0
         * through Double.parseDouble.
         */
        private String shipping_monery;

        public List<GoodsBean> getChild() {
            return child;
        }

        public String getPrice_sum() {
            return price_sum;
        }

        public String getShipping_monery() {
            return shipping_monery;
        }

        public static class GoodsBean {
            /**
             * goods_num is text, so Integer.parseInt("2") is needed before using it as a count,
             * and a blank value throws NumberFormatException.
             */
            private String goods_num;
            private String goods_price;
            private String img;
            private String title;
            private List<AttributeBean> attribute;

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public List<AttributeBean> getAttribute() {
                return attribute;
            }

            public static class AttributeBean {
                private String name;
                private String item;

                public String getName() {
                    return name;
                }

                public String getItem() {
                    return item;
                }
            }
        }
    }
}
