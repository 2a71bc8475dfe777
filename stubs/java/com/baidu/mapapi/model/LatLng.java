// Stand-in for the Baidu map SDK's coordinate pair.
package com.baidu.mapapi.model;

public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
