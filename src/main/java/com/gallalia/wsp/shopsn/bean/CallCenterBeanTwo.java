/*
 * Holds the customer service subcategory reply, shaped like CallCenterBeanOne but without a code:
 * under data.niu_reponse.data, a list of entries with a name and an int class_id. Getters are the
 * only access, so an unset class_id reads 0 and an unset name or list reads null.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 客服中心问题子分类 bean
 */

public class CallCenterBeanTwo {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String name;

                private int class_id;

                public String getName() {
                    return name;
                }

                public int getClass_id() {
                    return class_id;
                }
            }
        }
    }
}
