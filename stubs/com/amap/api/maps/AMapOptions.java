// Stand-in for the AMap map SDK's AMapOptions: the starting camera of a MapView.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {

    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
