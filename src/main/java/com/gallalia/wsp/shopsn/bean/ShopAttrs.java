/*
 * One name and item pair, both read-only strings with no setters.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 商品的一项规格
 */

public class ShopAttrs {
    private String name;
    private String item;

    public String getName() {
        return name;
    }

    public String getItem() {
        return item;
    }
}
