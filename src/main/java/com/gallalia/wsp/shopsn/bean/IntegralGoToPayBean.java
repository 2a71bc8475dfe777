package com.gallalia.wsp.shopsn.bean;

import java.io.Serializable;

/**
 * 积分兑换下单的返回
 */

public class IntegralGoToPayBean extends ParentBean {
    private IntegralGoToPayData data;

    public IntegralGoToPayData getData() {
        return data;
    }

    public static class IntegralGoToPayData implements Serializable {
        public static class GoodsBean implements Serializable {
        }
    }
}
