/*
 * Models order search results: a list of MyOrderData orders, each holding goods that carry their
 * own selfAttr name/item pairs. Every class in the tree implements Serializable, so a whole order
 * can be serialized as long as the List objects filled in are serializable too. All counts, prices
 * and ids are strings.
 */
package com.gallalia.wsp.shopsn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单搜索结果的bean
 */

public class MyOrderListBean extends ParentBean {
    private List<MyOrderData> data;

    public List<MyOrderData> getData() {
        return data;
    }

    public static class MyOrderData implements Serializable {
        private String id;
        private String out_trade_no;
        private String order_status;
        /**
         * count and price_sum are text. Integer.parseInt("3") gives 3, while an empty or null
         * value throws NumberFormatException.
         */
        private String count;
        private String price_sum;
        private String create_time;
        private List<GoodsBean> goods;

        public String getId() {
            return id;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getCount() {
            return count;
        }

        public String getPrice_sum() {
            return price_sum;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        /**
         * goods_id is a String here, unlike the int goods ids in the other list beans.
         */
        public static class GoodsBean implements Serializable {
            private String goods_id;
            private String title;
            private String selfImg;
            private String price_market;
            private List<SelfAttrBean> selfAttr;

            public String getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getSelfImg() {
                return selfImg;
            }

            public String getPrice_market() {
                return price_market;
            }

            public List<SelfAttrBean> getSelfAttr() {
                return selfAttr;
            }
        }

        /**
         * Declared directly under MyOrderData rather than under GoodsBean, though GoodsBean is the
         * type that holds a list of it.
         */
        public static class SelfAttrBean implements Serializable {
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
