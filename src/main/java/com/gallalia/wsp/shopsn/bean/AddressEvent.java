/*
 * Event built from a message string; it exposes no fields.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 收货地址修改成功后通过 EventBus 发送的事件
 */

public class AddressEvent {

    public AddressEvent(String message) {
    }
}
