/*
 * Parses the login reply into code, message and data.niu_reponse as a single string; callers check
 * code separately from niu_reponse.
 */
package com.gallalia.wsp.shopsn.model;

/**
 * 登录返回的 model, niu_reponse 为 token
 */

public class LoginModel {

    private int code;

    private String message;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String niu_reponse;

        public String getNiu_reponse() {
            return niu_reponse;
        }
    }
}
