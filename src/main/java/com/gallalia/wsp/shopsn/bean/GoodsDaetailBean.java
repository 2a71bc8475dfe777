/*
 * Declares only nested type shells for goods detail data, with no fields or methods.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 商品详情 bean
 */

public class GoodsDaetailBean {

    public static class GoodsDetailData {

        public static class AllattrchaBean {
        }
    }
}
