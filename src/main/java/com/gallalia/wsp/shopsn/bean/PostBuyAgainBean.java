/*
 * Collects one goods line for a buy-again submission with setters only and no getters, so once
 * filled, outside code cannot read the values back through this class. All five values, including
 * goods_num, are strings.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 再次购买时提交的商品
 */

public class PostBuyAgainBean {
    private String goods_id;
    private String goods_num;
    private String price_new;
    private String integral_rebate;
    private String warehouse_id;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setPrice_new(String price_new) {
        this.price_new = price_new;
    }

    public void setIntegral_rebate(String integral_rebate) {
        this.integral_rebate = integral_rebate;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }
}
