package com.gallalia.wsp.shopsn.bean;

/**
 * 商品评论的bean
 */

public class ShopCommentsBean {
}
