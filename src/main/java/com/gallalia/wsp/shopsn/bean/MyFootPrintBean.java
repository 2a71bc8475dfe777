package com.gallalia.wsp.shopsn.bean;

/**
 * 我的足迹的bean
 */

public class MyFootPrintBean {
}
