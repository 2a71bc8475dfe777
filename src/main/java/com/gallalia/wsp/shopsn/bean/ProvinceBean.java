/*
 * Plain holder for a province used in shipping addresses, with ID, number, name, type, state and
 * haha kept as strings. Every getter and setter only reads or writes its field, so null stays null
 * and no value is trimmed, parsed or checked.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 收货地址中省市区县的属性集合
 */

public class ProvinceBean {

    private String ID;

    private String ProvinceNo;

    private String ProvinceName;

    private String ProvinceType;

    private String state;

    private String haha;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getProvinceNo() {
        return ProvinceNo;
    }

    public void setProvinceNo(String provinceNo) {
        ProvinceNo = provinceNo;
    }

    public String getProvinceType() {
        return ProvinceType;
    }

    public void setProvinceType(String provinceType) {
        ProvinceType = provinceType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHaha() {
        return haha;
    }

    public void setHaha(String haha) {
        this.haha = haha;
    }
}
