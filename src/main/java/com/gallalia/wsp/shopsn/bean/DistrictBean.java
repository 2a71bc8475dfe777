/*
 * Plain holder for one district's ID, name, city number and ReNoName, all as strings. The
 * accessors read and write the fields with no checks or conversion.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 地区 bean
 */

public class DistrictBean {

    private String ID;

    private String District;

    private String cityNo;

    private String ReNoName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCityNo() {
        return cityNo;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public String getReNoName() {
        return ReNoName;
    }

    public void setReNoName(String reNoName) {
        ReNoName = reNoName;
    }
}
