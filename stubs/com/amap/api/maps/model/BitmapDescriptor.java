// Stand-in for the AMap map SDK's BitmapDescriptor: the icon of a marker or of the own-location dot (nothing is drawn here, so it keeps no picture).
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
