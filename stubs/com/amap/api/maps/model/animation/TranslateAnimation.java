// Stand-in for the AMap map SDK's TranslateAnimation: a marker move toward a LatLng (nothing is drawn here).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {

    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }
}
