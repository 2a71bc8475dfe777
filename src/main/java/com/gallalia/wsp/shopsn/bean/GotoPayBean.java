/*
 * Wraps a buy-now reply as a list of GotoPayGoods, each inheriting all its fields from
 * ParentBean2.DataBean.NiuReponseBean and adding none.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.ArrayList;

/**
 * 立即购买返回的 bean
 */

public class GotoPayBean extends ParentBean {

    private ArrayList<GotoPayGoods> data;

    public ArrayList<GotoPayGoods> getData() {
        return data;
    }

    public static class GotoPayGoods extends ParentBean2.DataBean.NiuReponseBean {
    }
}
