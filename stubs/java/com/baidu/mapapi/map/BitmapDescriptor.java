// Stand-in for the Baidu map SDK's marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
