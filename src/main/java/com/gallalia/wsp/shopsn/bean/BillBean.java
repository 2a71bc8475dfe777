/*
 * Holds the invoice reply as ParentBean's shared fields plus a list of entries, each with an
 * invoice type, title and content, all kept as strings.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 发票信息 bean
 */

public class BillBean extends ParentBean {

    private List<BillData> data;

    public List<BillData> getData() {
        return data;
    }

    public static class BillData {

        private String invoice_type;

        private String invoice_title;

        private String content;

        public String getInvoice_type() {
            return invoice_type;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public String getContent() {
            return content;
        }
    }
}
