/*
 * Outer holder whose nested static ShopcarBean declares no fields or methods.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 购物车的bean
 */

public class ShopCarBean {
    public static class ShopcarBean {
    }
}
