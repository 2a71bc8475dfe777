/*
 * Holds the invoice choices made on the order page and is Serializable so Java serialization can
 * carry it. toString turns three fields into JSON text: topType becomes invoice_title, type
 * becomes invoice_type and billContent becomes content, while isBill and topContent are left out.
 */
package com.gallalia.wsp.shopsn.bean;

import java.io.Serializable;

/**
 * 下订单页面的发票 JavaBean
 */

public class BillInfoBean implements Serializable{

    private boolean isBill; // 是否发票

    private String type; // 发票咯类型

    private String topType; // 发票的抬头类型

    private String topContent; // 发票抬头的内容

    private String billContent; // 发票的内容

    public boolean isBill() {
        return isBill;
    }

    public void setBill(boolean bill) {
        isBill = bill;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopType() {
        return topType;
    }

    public void setTopType(String topType) {
        this.topType = topType;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }

    public String getBillContent() {
        return billContent;
    }

    public void setBillContent(String billContent) {
        this.billContent = billContent;
    }

    @Override
    public String toString() {
        // Example: topType 个人, type 普通 and billContent 明细 give {"invoice_title":"个人",
        // "invoice_type":"普通", "content":"明细"}. A null field is written as the word null inside
        // quotes.
        return "{" +
                "\"invoice_title\":" + "\"" + topType + "\", " +
                "\"invoice_type\":" + "\"" + type + "\", " +
                "\"content\":" + "\"" + billContent + "\"" +
                '}';
    }
}
