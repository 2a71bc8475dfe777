package com.gallalia.wsp.shopsn.model;

/**
 * 商品规格属性 bean
 */

public class GoodsDetailAttrBean {
}
