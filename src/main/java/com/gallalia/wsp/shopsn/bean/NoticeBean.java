/*
 * Wraps a notice list reply as a list of NoticeData entries, each with a string id and title, on
 * top of whatever ParentBean declares.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 公告列表的bean
 */

public class NoticeBean extends ParentBean {
    private List<NoticeData> data;

    public List<NoticeData> getData() {
        return data;
    }

    public static class NoticeData {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
