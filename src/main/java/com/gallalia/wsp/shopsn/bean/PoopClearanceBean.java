/*
 * Models the clearance page reply in the old format: status and msg from ParentBean plus one data
 * object with four independent lists. top_img and poopClear_ad carry only picture URLs, poopClear
 * carries id, class_name and picture URL per entry, and last_clear carries items with id, title,
 * img and market price. A list never assigned stays null, so callers should check each one before
 * iterating.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 清仓页各版块的bean
 */

public class PoopClearanceBean extends ParentBean {
    private PoopClearanceData data;

    public PoopClearanceData getData() {
        return data;
    }

    public static class PoopClearanceData {
        private List<TopImgBean> top_img;
        private List<PoopClearBean> poopClear;
        private List<PoopClearAdBean> poopClear_ad;
        private List<LastClearBean> last_clear;

        public List<TopImgBean> getTop_img() {
            return top_img;
        }

        public List<PoopClearBean> getPoopClear() {
            return poopClear;
        }

        public List<PoopClearAdBean> getPoopClear_ad() {
            return poopClear_ad;
        }

        public List<LastClearBean> getLast_clear() {
            return last_clear;
        }

        public static class TopImgBean {
            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }
        }

        public static class PoopClearBean {
            private String id;
            private String class_name;
            private String pic_url;

            public String getId() {
                return id;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getPic_url() {
                return pic_url;
            }
        }

        public static class PoopClearAdBean {
            private String pic_url;

            public String getPic_url() {
                return pic_url;
            }
        }

        /**
         * Uses img for its picture where the other entry types use pic_url, so code that shows
         * pictures must call getImg here.
         */
        public static class LastClearBean {
            private String id;
            private String title;
            private String img;
            private String price_market;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getPrice_market() {
                return price_market;
            }
        }
    }
}
