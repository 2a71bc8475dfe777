/*
 * Models the after-sale progress reply in the old format: data is a list of progress records, each
 * with order, price, status, picture, title, number, tuihuo_case and message strings plus a list
 * of examine steps. Each step carries update time, content, auditor and two flags, first and last.
 * Only first has a setter, so a caller can change it after reading while last stays as read.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 售后进度的bean
 */

public class ProgressBean extends ParentBean {
    private List<ProgressData> data;

    public List<ProgressData> getData() {
        return data;
    }

    public static class ProgressData {
        private String order_id;
        private String price;
        /**
         * Per-record status, separate from the reply-level status inherited from ParentBean.
         */
        private String status;
        private String pic_url;
        private String title;
        private String number;
        private String tuihuo_case;
        private String message;
        private List<ExamineData> examine;

        public String getOrder_id() {
            return order_id;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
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

        public String getTuihuo_case() {
            return tuihuo_case;
        }

        public String getMessage() {
            return message;
        }

        public List<ExamineData> getExamine() {
            return examine;
        }

        public static class ExamineData {
            private String update_time;
            private String content;
            private String auditor;
            /**
             * Booleans default to false, so a step is neither first nor last unless a value is
             * read or set.
             */
            private boolean first;
            private boolean last;

            public String getUpdate_time() {
                return update_time;
            }

            public String getContent() {
                return content;
            }

            public String getAuditor() {
                return auditor;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public boolean isLast() {
                return last;
            }
        }
    }
}
