/*
 * Holds two option types for option lists: PayMethodData with a title and selected flag, and
 * SendMethodData adding money and id. Both are fully settable, so the options are built and
 * toggled in code.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 支付方式和配送方式的选项
 */

public class PayMethodBean {
    /**
     * A non-static inner class, so creating one needs an enclosing instance, as in new
     * PayMethodBean().new PayMethodData(); SendMethodData is static and needs none.
     */
    public class PayMethodData {
        private String title;
        private boolean selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class SendMethodData {
        private String title;
        private String money;
        private String id;
        private boolean selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Includes selected, so the printed form shows which option was marked.
         */
        @Override
        public String toString() {
            return "SendMethodData{title='" + title + "', money='" + money + "', id='" + id + "', selected=" + selected + "}";
        }
    }
}
