// Stand-in for the Baidu map SDK's description of something drawn over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
