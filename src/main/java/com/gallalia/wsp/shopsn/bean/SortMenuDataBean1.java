/*
 * Models the category menu reply as code, data and niu_reponse, whose data list holds category
 * entries. Each entry has int category_id and pid plus string name and picture; the list is flat,
 * so any grouping by pid has to be done by the caller.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 分类菜单的bean
 */

public class SortMenuDataBean1 {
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
                private int category_id;
                /**
                 * An int, so a pid never assigned reads as 0.
                 */
                private int pid;
                private String category_name;
                private String category_pic;

                public int getCategory_id() {
                    return category_id;
                }

                public int getPid() {
                    return pid;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public String getCategory_pic() {
                    return category_pic;
                }
            }
        }
    }
}
