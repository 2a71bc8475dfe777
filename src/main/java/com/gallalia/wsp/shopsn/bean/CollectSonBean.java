/*
 * Response bean whose data holds the collected goods list, reusing MyCollectBean.Goods as the row
 * type.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 我的收藏的bean
 */

public class CollectSonBean extends ParentBean {

    private List<MyCollectBean.Goods> data;

    public List<MyCollectBean.Goods> getData() {
        return data;
    }

    public void setData(List<MyCollectBean.Goods> data) {
        this.data = data;
    }


}
