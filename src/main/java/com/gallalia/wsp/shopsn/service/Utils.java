/*
 * Holds string constants naming three geographic coordinate systems, plus a mutable public array
 * of five ascending float weights.
 */
package com.gallalia.wsp.shopsn.service;

/**
 * 坐标类型常量
 */
public class Utils {

    // 国测局坐标系
    public final static String CoorType_GCJ02 = "gcj02";
    // 百度经纬度坐标系
    public final static String CoorType_BD09LL = "bd09ll";
    // 百度米制坐标系
    public final static String CoorType_BD09MC = "bd09";
    public static float[] EARTH_WEIGHT = new float[]{0.1f, 0.2f
            , 0.4f, 0.6f
            , 0.8f
    };
}
