/*
 * Models the spec-choice reply for a cart goods item in the old format: data carries a spec list
 * and a childrenGoods list. Each Specs entry has a name and a list of Children options with id,
 * item, spec_id and a selected flag; each ChildrenGoods pairs a key with a goods_id. Specs,
 * Children and ChildrenGoods are nested directly in the outer class, not inside
 * ShopCartChildrenData.
 */
package com.gallalia.wsp.shopsn.bean;

import java.util.List;

/**
 * 购物车商品可选规格的bean
 */

public class ShopCartChildrenBean extends ParentBean {
    private ShopCartChildrenData data;

    public ShopCartChildrenData getData() {
        return data;
    }

    public static class ShopCartChildrenData {
        private List<Specs> spec;
        private List<ChildrenGoods> childrenGoods;

        public List<Specs> getSpec() {
            return spec;
        }

        public List<ChildrenGoods> getChildrenGoods() {
            return childrenGoods;
        }
    }

    public static class Specs {
        private String name;
        private List<Children> children;

        public String getName() {
            return name;
        }

        public List<Children> getChildren() {
            return children;
        }
    }

    public static class Children {
        private String id;
        private String item;
        private String spec_id;
        /**
         * The only settable field, so option choice is tracked on the parsed objects; it starts
         * false until set.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getItem() {
            return item;
        }

        public String getSpec_id() {
            return spec_id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class ChildrenGoods {
        private String key;
        private String goods_id;

        public String getKey() {
            return key;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }
}
