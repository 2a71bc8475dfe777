/*
 * Models the order detail reply: code plus a DataBean wrapping one NiuReponseBean. That object
 * carries the whole order: receiver, payment and shipping info, money amounts, timestamps and the
 * list of ordered goods. It is reached through getData().getNiu_reponse(), and each level is null
 * if never filled. Identifiers are split by type: order_id and shop_id are ints, while order_no
 * and out_trade_no are strings.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 订单详情的bean
 */

public class OrderDetailNewBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {
            /**
             * order_id and order_no are independent fields of different types; an unfilled
             * order_id reads as 0 and an unfilled order_no as null.
             */
            private int order_id;
            private String order_no;
            private String out_trade_no;
            private int shop_id;
            private String status_name;
            private String receiver_name;
            private String receiver_mobile;
            /**
             * address and receiver_address are both kept, and nothing here derives one from the
             * other.
             */
            private String address;
            private String receiver_address;
            private String payment_type_name;
            private String shipping_type_name;
            /**
             * Money fields are text and must be parsed before arithmetic, e.g. "50.00" plus "8.00"
             * minus "5.00" gives 53.0. No code here checks that pay_money equals any combination
             * of the others.
             */
            private String goods_money;
            private String coupon_money;
            private String shipping_money;
            private String pay_money;
            /**
             * All three time fields are unparsed strings and read as null when unfilled.
             */
            private String create_time;
            private String pay_time;
            private String shipping_time;
            private String buyer_message;
            private String qi_phone;
            private String qi_name;
            private List<OrderGoodsBean> order_goods;

            public int getOrder_id() {
                return order_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public int getShop_id() {
                return shop_id;
            }

            public String getStatus_name() {
                return status_name;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public String getReceiver_mobile() {
                return receiver_mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getReceiver_address() {
                return receiver_address;
            }

            public String getPayment_type_name() {
                return payment_type_name;
            }

            public String getShipping_type_name() {
                return shipping_type_name;
            }

            public String getGoods_money() {
                return goods_money;
            }

            public String getCoupon_money() {
                return coupon_money;
            }

            public String getShipping_money() {
                return shipping_money;
            }

            public String getPay_money() {
                return pay_money;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getShipping_time() {
                return shipping_time;
            }

            public String getBuyer_message() {
                return buyer_message;
            }

            public String getQi_phone() {
                return qi_phone;
            }

            public String getQi_name() {
                return qi_name;
            }

            public List<OrderGoodsBean> getOrder_goods() {
                return order_goods;
            }

            public static class OrderGoodsBean {
                /**
                 * order_goods_id and goods_id are separate int fields; both read 0 when unfilled.
                 */
                private int order_goods_id;
                private int goods_id;
                private PictureInfoBean picture_info;

                public int getOrder_goods_id() {
                    return order_goods_id;
                }

                public int getGoods_id() {
                    return goods_id;
                }

                public PictureInfoBean getPicture_info() {
                    return picture_info;
                }

                /**
                 * The cover image sits one level down, so getPicture_info() can be null and must
                 * be checked before calling getPic_cover_mid().
                 */
                public static class PictureInfoBean {
                    private String pic_cover_mid;

                    public String getPic_cover_mid() {
                        return pic_cover_mid;
                    }
                }
            }
        }
    }
}
