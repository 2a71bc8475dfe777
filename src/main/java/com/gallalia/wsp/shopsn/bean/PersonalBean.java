/*
 * Models the personal-info reply as code, data and niu_reponse, the last holding the user's name,
 * nickname, phone, email, sex, birthday and head-image string. All fields are read-only, so this
 * object only reflects what was read.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 个人信息的bean
 */

public class PersonalBean {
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
            private String user_name;
            private String nick_name;
            private String user_tel;
            private String user_email;
            /**
             * Kept as an int code; this class attaches no meaning to its values.
             */
            private int sex;
            /**
             * A string, so any date handling needs parsing by the caller.
             */
            private String birthday;
            private String user_headimg;

            public String getUser_name() {
                return user_name;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getUser_tel() {
                return user_tel;
            }

            public String getUser_email() {
                return user_email;
            }

            public int getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getUser_headimg() {
                return user_headimg;
            }
        }
    }
}
