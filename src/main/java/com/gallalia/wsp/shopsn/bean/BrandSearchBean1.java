/*
 * Holds the brand list reply: a code, then data, niu_reponse and a list of brands with id, name,
 * initial and picture path. A full read is getData().getNiu_reponse().getData(), and each level
 * reads null when unassigned.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 品牌列表 bean
 */

public class BrandSearchBean1 {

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

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                /**
                 * brand_id is an int, so an absent id reads 0.
                 */
                private int brand_id;

                private String brand_name;

                private String brand_initial;

                private String brand_pic;

                public int getBrand_id() {
                    return brand_id;
                }

                public String getBrand_name() {
                    return brand_name;
                }

                public String getBrand_initial() {
                    return brand_initial;
                }

                public String getBrand_pic() {
                    return brand_pic;
                }
            }
        }
    }
}
