// Stand-in for the Baidu map SDK's marker image: the map draws nothing, so no image is made.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }

    /** Nothing is held, so nothing is freed. */
    public void recycle() {
    }
}
