/*
 * Models the cart-list reply as code, then data, then a niu_reponse list of cart lines, each with
 * goods, shop and SKU identifiers, a price string, a quantity and a cover picture. Only num and
 * selected have setters, so a caller can change a line's quantity and selection in place while
 * other fields stay as read. Lines and their picture implement Serializable, so one line can go
 * through Java serialization alone.
 */
package com.gallalia.wsp.shopsn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表的bean
 */

public class ParentBean2 {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NiuReponseBean> niu_reponse;

        public List<NiuReponseBean> getNiu_reponse() {
            return niu_reponse;
        }

        /**
         * Java serialization needs every non-transient field type to be serializable too, which is
         * why PictureInfoBean also implements it; the outer DataBean does not.
         */
        public static class NiuReponseBean implements Serializable {
            private int cart_id;
            private int goods_id;
            private String goods_name;
            private int shop_id;
            private String shop_name;
            private int sku_id;
            private String sku_name;
            private String price;
            private int num;
            private PictureInfoBean picture_info;
            /**
             * A boolean never assigned stays false, so a line counts as unselected until
             * setSelected is called.
             */
            private boolean selected;

            public int getCart_id() {
                return cart_id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public int getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public int getSku_id() {
                return sku_id;
            }

            public String getSku_name() {
                return sku_name;
            }

            public String getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public PictureInfoBean getPicture_info() {
                return picture_info;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public static class PictureInfoBean implements Serializable {
                private String pic_cover;

                public String getPic_cover() {
                    return pic_cover;
                }
            }
        }
    }
}
