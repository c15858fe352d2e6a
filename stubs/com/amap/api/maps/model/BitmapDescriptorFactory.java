// Stand-in for the AMap map SDK's BitmapDescriptorFactory: makes icon descriptors from drawable resources.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
