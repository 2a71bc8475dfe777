/*
 * Parses the user info reply down to data.niu_reponse, keeping uid, user_name and nick_name.
 */
package com.gallalia.wsp.shopsn.model;

/**
 * 用户信息 model
 */

public class UserMessModel {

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
             * An int, so an absent uid reads as 0 rather than null.
             */
            private int uid;

            private String user_name;

            /**
             * nick_name and user_name are separate fields, and either one is null when the reply
             * omits it.
             */
            private String nick_name;

            public int getUid() {
                return uid;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getNick_name() {
                return nick_name;
            }
        }
    }
}
