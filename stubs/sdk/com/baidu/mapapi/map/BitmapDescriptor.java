// Stand-in for the Baidu map SDK's marker image (no marker is drawn, so it holds nothing).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
