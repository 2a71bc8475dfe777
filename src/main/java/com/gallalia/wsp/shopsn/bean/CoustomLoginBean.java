/*
 * Result of a quick mobile-number registration: the inherited ParentBean fields plus a DataBean
 * with the user id, user type and mobile, all kept as strings.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 通过手机号快捷注册返回的数据 JavaBean
 */

public class CoustomLoginBean extends ParentBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is an inner, non-static class, so code that creates one directly needs an enclosing
     * CoustomLoginBean instance.
     */
    public class DataBean{

        private String app_user_id;

        private String app_user_type;

        private String mobile;

        public String getApp_user_id() {
            return app_user_id;
        }

        public void setApp_user_id(String app_user_id) {
            this.app_user_id = app_user_id;
        }

        public String getApp_user_type() {
            return app_user_type;
        }

        public void setApp_user_type(String app_user_type) {
            this.app_user_type = app_user_type;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
