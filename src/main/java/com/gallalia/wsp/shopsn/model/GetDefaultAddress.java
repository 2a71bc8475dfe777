/*
 * Parses the default delivery address: consigner, mobile, a readable address_info and a street
 * address, plus province, city and district as int ids.
 */
package com.gallalia.wsp.shopsn.model;

/**
 * 默认收货地址 model
 */

public class GetDefaultAddress {

    private int code;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private NiuReponseBean niu_reponse;

        public NiuReponseBean getNiu_reponse() {
            return niu_reponse;
        }

        public static class NiuReponseBean {

            private String consigner;

            private String mobile;

            private String address_info;

            private String address;

            /**
             * The region ids are ints, so an absent field reads as 0 rather than null, and callers
             * cannot tell a missing region from id 0.
             */
            private int province;

            private int city;

            private int district;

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
