/*
 * Carries one product's name, SKU, amount and coupon id between steps as a Serializable object.
 */
package com.gallalia.wsp.shopsn.bean;

import java.io.Serializable;

/**
 * 存储商品需要传递的参数
 */

public class ShopSkuBean implements Serializable{

    private String shopname;

    private String shopsku;

    /**
     * A primitive float, so it reads 0 when never set, while the String fields read null.
     */
    private float shop_money;

    private String couponId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public float getShop_money() {
        return shop_money;
    }

    public void setShop_money(float shop_money) {
        this.shop_money = shop_money;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopsku() {
        return shopsku;
    }

    public void setShopsku(String shopsku) {
        this.shopsku = shopsku;
    }
}
