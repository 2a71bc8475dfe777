/*
 * Holds the address list reply: entries sit under data, then niu_reponse, then a data list, each
 * carrying an id, consignee, phone, address text and province, city and district as ints. Only
 * getters are declared, so the class never assigns its fields itself; an unset int reads 0 and an
 * unset String or List reads null, so callers walking the nested getters must check each level.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 收货地址列表 bean
 */

public class AddressBean2 {

    private String message;

    private DataBeanX data;

    public String getMessage() {
        return message;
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

                private int id;

                private String consigner;

                private String mobile;

                private String address_info;

                private String address;

                /**
                 * Region values are plain ints, so an absent one reads 0.
                 */
                private int province;

                private int city;

                private int district;

                public int getId() {
                    return id;
                }

                public String getConsigner() {
                    return consigner;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getAddress_info() {
                    return address_info;
                }

                public String getAddress() {
                    return address;
                }

                public int getProvince() {
                    return province;
                }

                public int getCity() {
                    return city;
                }

                public int getDistrict() {
                    return district;
                }
            }
        }
    }
}
