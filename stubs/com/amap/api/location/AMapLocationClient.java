// Stand-in for the AMap location SDK's AMapLocationClient (no device location here): reports the location named by System property stub.location (an entry of locations.txt, default "default") on the main looper, after the next frame (as a device's fix comes once the screen is laid out).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = AMapLocation.load(System.getProperty("stub.location", "default"), option.needAddress);
            if (option.onceLocation || option.onceLocationLatest) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    /**
     * A device's fix comes from the location service after the screen is laid out: the report
     * follows the next frame (whose traversal lays the screen out), not at once.
     */
    private final Choreographer.FrameCallback afterFrame = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            handler.post(report);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            Choreographer.getInstance().postFrameCallback(afterFrame);
        }
    }

    public void stopLocation() {
        started = false;
        Choreographer.getInstance().removeFrameCallback(afterFrame);
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
