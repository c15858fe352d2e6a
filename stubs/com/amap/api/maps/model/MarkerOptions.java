// Stand-in for the AMap map SDK's MarkerOptions: what a new marker looks like.
package com.amap.api.maps.model;

public class MarkerOptions {

    BitmapDescriptor icon;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
