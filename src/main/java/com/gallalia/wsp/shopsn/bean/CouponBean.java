package com.gallalia.wsp.shopsn.bean;

/**
 * 优惠券 bean
 */

public class CouponBean {
}
