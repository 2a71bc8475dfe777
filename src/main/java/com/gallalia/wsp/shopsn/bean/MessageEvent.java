/*
 * An event type built from a message string; it exposes no fields or getters.
 */
package com.gallalia.wsp.shopsn.bean;

/**
 * 订单状态变化时通过 EventBus 发出的事件
 */

public class MessageEvent {

    public MessageEvent(String message) {
    }
}
