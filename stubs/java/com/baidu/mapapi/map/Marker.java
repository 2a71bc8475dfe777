// Stand-in for the Baidu map SDK's marker placed on the map.
package com.baidu.mapapi.map;

public class Marker {
}
