/*
 * Models the after-sale progress search list in the old format: data holds one entry per request
 * with id, status, create_time, picture, title and number, all read-only strings. Each entry's
 * status is separate from the reply-level status from ParentBean.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 售后进度查询列表的bean
 */

public class SaleSearchBean extends ParentBean {
    private List<SaleSearchData> data;

    public List<SaleSearchData> getData() {
        return data;
    }

    public static class SaleSearchData {
        private String id;
        private String status;
        private String create_time;
        private String pic_url;
        private String title;
        private String number;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }

        public String getNumber() {
            return number;
        }
    }
}
