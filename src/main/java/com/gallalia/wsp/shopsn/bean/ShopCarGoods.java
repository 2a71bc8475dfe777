/*
 * One goods line for purchase submission, built through setters only; num is an int and price_new
 * a double, while id and cart_id are strings.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 提交购买时的商品
 */

public class ShopCarGoods {
    private String id;
    private int num;
    private String cart_id;
    private double price_new;

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setPrice_new(double price_new) {
        this.price_new = price_new;
    }
}
