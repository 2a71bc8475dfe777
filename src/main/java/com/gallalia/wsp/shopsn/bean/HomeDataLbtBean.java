/*
 * Wraps home-page advert slots: code plus a DataBean whose NiuReponseBean holds a list of
 * AdvListBean entries, each pairing an image with a target URL.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 首页广告位图片 bean
 */

public class HomeDataLbtBean {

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

            /**
             * getAdv_list returns the stored list itself, not a copy, so removing items from the
             * result changes this bean.
             */
            private List<AdvListBean> adv_list;

            public List<AdvListBean> getAdv_list() {
                return adv_list;
            }

            public static class AdvListBean {

                private String adv_image;

                private String adv_url;

                public String getAdv_image() {
                    return adv_image;
                }

                public String getAdv_url() {
                    return adv_url;
                }
            }
        }
    }
}
