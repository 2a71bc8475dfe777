/*
 * Models the region list as a three-level tree: each province in data has a son list of cities,
 * and each city has a grandson list of counties, every node holding a string id and name. Walking
 * down means getData, then getSon, then getGrandson, and a level never assigned stays null.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 省市区列表的bean
 */

public class ProvinceCityBean extends ParentBean {
    private List<ProvinceData> data;

    public List<ProvinceData> getData() {
        return data;
    }

    public static class ProvinceData {
        private String id;
        private String name;
        private List<CityData> son;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityData> getSon() {
            return son;
        }

        public static class CityData {
            private String id;
            private String name;
            private List<CountyData> grandson;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<CountyData> getGrandson() {
                return grandson;
            }

            /**
             * Leaf level; counties have no further children.
             */
            public static class CountyData {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
