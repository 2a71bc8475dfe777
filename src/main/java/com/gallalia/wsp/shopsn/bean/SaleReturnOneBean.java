/*
 * Models the list of orders eligible for after-sale in the old format: data holds orders with id,
 * order_sn_id, create_time and order_status, each carrying an order_goods list of goods lines. All
 * values are strings, including goods_num and goods_price. Only OrderGoods implements
 * Serializable, so a single goods line can be passed through Java serialization while an order or
 * the reply cannot.
 */
package com.gallalia.wsp.shopsn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可申请售后的订单列表的bean
 */

public class SaleReturnOneBean extends ParentBean {
    private List<SaleReturnOneData> data;

    public List<SaleReturnOneData> getData() {
        return data;
    }

    public static class SaleReturnOneData {
        private String id;
        private String order_sn_id;
        private String create_time;
        private String order_status;
        private List<OrderGoods> order_goods;

        public String getId() {
            return id;
        }

        public String getOrder_sn_id() {
            return order_sn_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public List<OrderGoods> getOrder_goods() {
            return order_goods;
        }

        /**
         * Its fields are all strings, which are serializable, so no nested type needs to implement
         * Serializable too.
         */
        public static class OrderGoods implements Serializable {
            private String goods_id;
            private String title;
            private String pic_url;
            private String goods_num;
            private String goods_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_price() {
                return goods_price;
            }
        }
    }
}
