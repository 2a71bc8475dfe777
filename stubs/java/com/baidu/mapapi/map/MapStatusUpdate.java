// Stand-in for the Baidu map SDK's camera change.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
