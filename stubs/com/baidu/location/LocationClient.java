/*
 * Stand-in for the Baidu location SDK's client, a device service that no registry serves. After
 * start() it hands fixes to the registered listeners on the main thread, at once and every
 * scanSpan ms until stop(). The position is this machine's setting: the system properties
 * location.latitude, location.longitude (bd09ll degrees), location.city and location.citycode,
 * by default a point in Shanghai's People's Square. An empty location.latitude is a device that
 * gets no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String latitude = System.getProperty("location.latitude", "31.23920");
            if (!started || latitude.isEmpty()) {
                return;
            }
            BDLocation location = new BDLocation(Double.parseDouble(latitude),
                    Double.parseDouble(System.getProperty("location.longitude", "121.48150")), 20f,
                    option.needAddress ? System.getProperty("location.city", "Shanghai") : null,
                    option.needAddress ? System.getProperty("location.citycode", "289") : null);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }
}
