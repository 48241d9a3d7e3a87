package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. This host has no positioning hardware: after
 * start() it reports one fix on the main thread to the listeners still registered (stop() drops them), the
 * bd09ll position "lat,lng" of the system property juewei.location (default: Futian, Shenzhen), as a device
 * standing there would.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public static double[] fixedPosition() {
        String[] parts = System.getProperty("juewei.location", "22.543099,114.057868").split(",");
        return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike the SDK, stop also drops the listeners, so a later start() reaches none until they
     * register again.
     */
    public void stop() {
        listeners.clear();
    }

    public void start() {
        double[] here = fixedPosition();
        final BDLocation location = new BDLocation();
        location.latitude = here[0];
        location.longitude = here[1];
        location.radius = option != null && option.openGps ? 10f : 100f;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
