/*
 * Marks one row of a logistics timeline with first and last flags. Both default to false, and
 * nothing stops both being true for a one-row list.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 物流进度的一行
 */

public class LogisticsBean {
    private boolean first;
    private boolean last;

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
