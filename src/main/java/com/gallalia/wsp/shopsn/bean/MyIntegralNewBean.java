/*
 * Wraps the points history: code plus DataBeanX and NiuReponseBean, which holds total_count and a
 * list of point entries.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 我的积分的bean
 */

public class MyIntegralNewBean {
    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {
            /**
             * total_count is a separate int and nothing ties it to data.size(), so the two can
             * disagree.
             */
            private int total_count;
            private List<DataBean> data;

            public int getTotal_count() {
                return total_count;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                /**
                 * point is text. Integer.parseInt("+10") gives 10, while a blank value throws
                 * NumberFormatException.
                 */
                private String point;

                public String getPoint() {
                    return point;
                }
            }
        }
    }
}
