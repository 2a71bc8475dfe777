package com.gallalia.wsp.shopsn.bean;

/**
 * 领取优惠券前查询会员返回的 bean
 */

public class ChooseCouponBean {
}
