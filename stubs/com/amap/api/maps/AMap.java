// Stand-in for the AMap map SDK's AMap (no map rendering here): keeps the camera, markers and settings of a MapView and passes its touches to the touch listener.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    final MapView view;
    CameraPosition camera;
    private float minZoomLevel = 3;
    private final float maxZoomLevel = 20;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<Marker>();
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    OnMapTouchListener touchListener;

    AMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMinZoomLevel(float zoom) {
        minZoomLevel = zoom;
        moveCamera(camera.target, camera.zoom);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    /**
     * This stub only stores the flag. The SDK's map would also start showing the own-location dot.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(projection, options);
        markers.add(marker);
        return marker;
    }

    /** Moves at once: there are no frames to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update.target, update.zoom);
    }

    void moveCamera(LatLng target, float zoom) {
        camera = new CameraPosition(target, Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom)), camera.tilt, camera.bearing);
    }
}
