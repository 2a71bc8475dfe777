/*
 * Immutable list entry pairing an index key with a name, image address and int id; all values are
 * set once in the constructor and only read afterwards.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 按首字母索引的列表项（品牌、店铺）
 */

public class Contact {

    private String index;

    private String name;

    private String imgUrl;

    private int id;

    public Contact(String index, String name, String imgUrl, int id) {
        this.index = index;
        this.name = name;
        this.imgUrl = imgUrl;
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getId() {
        return id;
    }
}
