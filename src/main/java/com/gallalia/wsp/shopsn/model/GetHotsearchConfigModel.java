/*
 * Parses the hot search words, where data.niu_reponse is a plain list of strings; the reply's code
 * field is not modeled.
 */
package com.gallalia.wsp.shopsn.model;

import java.util.List;

/**
 * 热门搜索词 model
 */

public class GetHotsearchConfigModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> niu_reponse;

        public List<String> getNiu_reponse() {
            return niu_reponse;
        }
    }
}
