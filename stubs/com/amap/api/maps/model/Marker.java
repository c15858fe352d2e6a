// Stand-in for the AMap map SDK's Marker: a point on the stand-in map, either at a LatLng or pinned to a screen pixel.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;

public class Marker {

    private final Projection projection;
    private final BitmapDescriptor icon;
    private Point pinnedPixel;
    private Animation animation;

    public Marker(Projection projection, MarkerOptions options) {
        this.projection = projection;
        this.icon = options.icon;
    }

    /** A pinned marker stays at the pixel, so its position follows the camera. */
    public LatLng getPosition() {
        return pinnedPixel == null ? null : projection.fromScreenLocation(pinnedPixel);
    }

    public void setPositionByPixels(int x, int y) {
        pinnedPixel = new Point(x, y);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Animations only move what is drawn; nothing is drawn here, so the position stays. */
    public boolean startAnimation() {
        return animation != null;
    }
}
