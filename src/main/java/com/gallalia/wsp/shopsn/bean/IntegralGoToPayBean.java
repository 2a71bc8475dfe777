/*
 * Wraps a points-exchange order reply as a list of goods, each inheriting from
 * ParentBean2.DataBean.NiuReponseBean and adding point_exchange.
 */
package com.gallalia.wsp.shopsn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分兑换下单的返回
 */

public class IntegralGoToPayBean extends ParentBean {
    private IntegralGoToPayData data;

    public IntegralGoToPayData getData() {
        return data;
    }

    /**
     * Implements Serializable without declaring a serialVersionUID. The id is therefore computed
     * from the class shape and changes whenever fields change.
     */
    public static class IntegralGoToPayData implements Serializable {
        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean extends ParentBean2.DataBean.NiuReponseBean {
            private int point_exchange;

            public int getPoint_exchange() {
                return point_exchange;
            }
        }
    }
}
