/*
 * Parses the goods detail reply into a tree rooted at data.niu_reponse: basic goods fields, an
 * image list, picture detail, the shop phone, a SKU list and a spec list. Every class in the tree
 * implements Serializable, so the whole model can go into a Bundle, as FragmentShopDetailNorms
 * does. A new nested type must implement it too, or serializing the model fails at runtime. The
 * only mutable state is ValueBean.selector, which UI code can set to mark a spec value.
 */
package com.gallalia.wsp.shopsn.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情 model
 */

public class GetGoodsDetailsModel implements Serializable {

    private int code;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean implements Serializable {

            private int goods_id;

            private String goods_name;

            private int shop_id;

            private String shop_name;

            /**
             * The int fields from here to sales read as 0 when the reply omits them, so 0 cannot
             * be told apart from absent.
             */
            private int max_buy;

            private int point_exchange_type;

            private int point_exchange;

            private int give_point;

            private int sales;

            /**
             * An int, so it cannot itself hold an image address; image URLs live in img_list and
             * picture_detail.
             */
            private int picture;

            /**
             * Both prices are strings exactly as sent and are separate fields, so the caller
             * chooses which to show and must parse before comparing.
             */
            private String promotion_price;

            private String price;

            /**
             * Kept as one unparsed string; any markup in it is left for the view to render.
             */
            private String description;

            /**
             * Each entry exposes only pic_cover, and the list keeps the server's order.
             */
            private List<ImgListBean> img_list;

            private PictureDetailBean picture_detail;

            /**
             * An object rather than a string, so the number is reached as
             * getShoptel().getUser_tel(), which needs shoptel to be non-null.
             */
            private ShoptelBean shoptel;

            private List<SkuListBean> sku_list;

            /**
             * FragmentShopDetailNorms iterates this list and shows its empty text when it is null
             * or empty.
             */
            private List<SpecListBean> spec_list;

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

            public int getMax_buy() {
                return max_buy;
            }

            public int getPoint_exchange_type() {
                return point_exchange_type;
            }

            public int getPoint_exchange() {
                return point_exchange;
            }

            public int getGive_point() {
                return give_point;
            }

            public int getSales() {
                return sales;
            }

            public int getPicture() {
                return picture;
            }

            public String getPromotion_price() {
                return promotion_price;
            }

            public String getPrice() {
                return price;
            }

            public String getDescription() {
                return description;
            }

            public List<ImgListBean> getImg_list() {
                return img_list;
            }

            public PictureDetailBean getPicture_detail() {
                return picture_detail;
            }

            public ShoptelBean getShoptel() {
                return shoptel;
            }

            public List<SkuListBean> getSku_list() {
                return sku_list;
            }

            public List<SpecListBean> getSpec_list() {
                return spec_list;
            }

            public static class ImgListBean implements Serializable {

                private String pic_cover;

                public String getPic_cover() {
                    return pic_cover;
                }
            }

            public static class PictureDetailBean implements Serializable {

                private String pic_cover_mid;

                public String getPic_cover_mid() {
                    return pic_cover_mid;
                }
            }

            public static class ShoptelBean implements Serializable {

                private String user_tel;

                public String getUser_tel() {
                    return user_tel;
                }
            }

            /**
             * One purchasable variant, with its own name, price strings, stock and a goods_id of
             * its own.
             */
            public static class SkuListBean implements Serializable {

                private int sku_id;

                private String sku_name;

                private String price;

                /**
                 * member_price and promote_price are strings kept apart from price; nothing in the
                 * model picks between them.
                 */
                private String member_price;

                private String promote_price;

                private int goods_id;

                /**
                 * An int, so zero stock and an absent stock field both read as 0.
                 */
                private int stock;

                private int picture;

                public int getSku_id() {
                    return sku_id;
                }

                public String getSku_name() {
                    return sku_name;
                }

                public String getPrice() {
                    return price;
                }

                public String getMember_price() {
                    return member_price;
                }

                public String getPromote_price() {
                    return promote_price;
                }

                public int getGoods_id() {
                    return goods_id;
                }

                public int getStock() {
                    return stock;
                }

                public int getPicture() {
                    return picture;
                }
            }

            /**
             * A spec name with its list of values; FragmentShopDetailNorms loops over getValue
             * directly, so each spec needs a non-null value list there.
             */
            public static class SpecListBean implements Serializable {

                private int spec_id;

                private String spec_name;

                private List<ValueBean> value;

                public int getSpec_id() {
                    return spec_id;
                }

                public String getSpec_name() {
                    return spec_name;
                }

                public List<ValueBean> getValue() {
                    return value;
                }

                /**
                 * selector is false unless the reply sets it; setSelector lets UI code mark a
                 * value as chosen, and the flag is serialized with the rest of the model.
                 */
                public static class ValueBean implements Serializable {

                    private String spec_value_name;

                    private boolean selector;

                    public String getSpec_value_name() {
                        return spec_value_name;
                    }

                    public boolean isSelector() {
                        return selector;
                    }

                    public void setSelector(boolean selector) {
                        this.selector = selector;
                    }
                }
            }
        }
    }
}
