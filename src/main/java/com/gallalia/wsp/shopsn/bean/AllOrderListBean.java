/*
 * Holds the order list reply: data, then niu_reponse, then a list of orders, each with ids, status
 * flags, creation time, goods total, receiver and its item list; each item has a name, count and a
 * picture object whose pic_cover_mid gives the image. Getters are the only access, so reaching an
 * item picture goes through many nested levels and each needs a null check.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 订单列表 bean
 */

public class AllOrderListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private int order_id;

                /**
                 * order_status and is_evaluate are raw ints with no meanings defined here; an
                 * absent value reads 0.
                 */
                private int order_status;

                private int is_evaluate;

                private String create_time;

                /**
                 * goods_money is kept as text, so it is shown as received and needs parsing before
                 * any arithmetic.
                 */
                private String goods_money;

                private String receiver_name;

                private String receiver_mobile;

                /**
                 * An unassigned list reads null, so loops over the items need a guard.
                 */
                private List<OrderItemListBean> order_item_list;

                public int getOrder_id() {
                    return order_id;
                }

                public int getOrder_status() {
                    return order_status;
                }

                public int getIs_evaluate() {
                    return is_evaluate;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getGoods_money() {
                    return goods_money;
                }

                public String getReceiver_name() {
                    return receiver_name;
                }

                public String getReceiver_mobile() {
                    return receiver_mobile;
                }

                public List<OrderItemListBean> getOrder_item_list() {
                    return order_item_list;
                }

                public static class OrderItemListBean {

                    private String goods_name;

                    private int num;

                    private PictureBean picture;

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public int getNum() {
                        return num;
                    }

                    public PictureBean getPicture() {
                        return picture;
                    }

                    /**
                     * Only the pic_cover_mid path is exposed; a null picture means the item has no
                     * image data.
                     */
                    public static class PictureBean {

                        private String pic_cover_mid;

                        public String getPic_cover_mid() {
                            return pic_cover_mid;
                        }
                    }
                }
            }
        }
    }
}
