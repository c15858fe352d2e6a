// Stand-in for the AMap map SDK's MapView (no map rendering here): a plain FrameLayout that keeps its AMap; dragging pans the camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

    private final AMap map;
    private float lastX;
    private float lastY;

    public MapView(Context context, AMapOptions options) {
        super(context);
        CameraPosition camera = options != null && options.camera != null ? options.camera
                : new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
        map = new AMap(this, camera);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("stub.map.zoom")) {
            map.moveCamera(new LatLng(savedInstanceState.getDouble("stub.map.lat"), savedInstanceState.getDouble("stub.map.lng")),
                    savedInstanceState.getFloat("stub.map.zoom"));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("stub.map.lat", map.camera.target.latitude);
        outState.putDouble("stub.map.lng", map.camera.target.longitude);
        outState.putFloat("stub.map.zoom", map.camera.zoom);
    }

    /**
     * The lifecycle methods here have empty bodies. The SDK's MapView pauses, resumes and releases
     * its map rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * This stub only imitates one-finger panning. Unlike the SDK's map, pinching or double-tapping
     * never changes the zoom here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The point under the finger's last position moves to where the finger is now.
            Point center = new Point(getWidth() / 2 - Math.round(event.getX() - lastX), getHeight() / 2 - Math.round(event.getY() - lastY));
            map.moveCamera(map.getProjection().fromScreenLocation(center), map.camera.zoom);
        }
        lastX = event.getX();
        lastY = event.getY();
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        return true;
    }
}
