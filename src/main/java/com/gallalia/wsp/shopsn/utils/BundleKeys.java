/*
 * Collects the string keys, grouped by feature, for values such as fragment arguments, shop
 * sorting and the current shop, goods lists, orders, addresses and bills; all fourteen values are
 * distinct, so each key names its own entry.
 */
package com.gallalia.wsp.shopsn.utils;

public class BundleKeys {


    public static final String ARGUMENT_KEY = "argument_key";//fragment

    public static final String SHOP_SORT_KEY = "shop_sort_key";
    /**
     * Its value drops the _key suffix that its constant name carries.
     */
    public static final String BUYING_SHOP_KEY = "buying_shop";//购物店铺全局标示

    public static final String GOODS_LIST_TYPE = "goods_list_type";
    public static final String GOODS_LIST_DATA = "goods_list_data";

    public static final String ORDER_STATUS = "order_status";

    public static final String ORDER_GOODS_DATA = "order_goods_data";
    public static final String ORDER_GOODS_DATA_TO = "order_goods_data_to";

    public static final String ADDRESS_IS_MYFRAGMENT = "address_is_myfragment";
    public static final String ADDRESS_TYPE = "address_type";
    public static final String ADDRESS_ID = "address_id";
    public static final String DEFAULT_ADDRESS_INFO = "default_address_info";

    public static final String ACTIVITY_CHILD = "activity_child";
    public static final String ISSUE_BILL = "issue_bill";
}
