/*
 * Runs a Baidu LocationClient with GPS on, bd09ll coordinates and a scan span of 5000, and passes
 * each fix to the callback given at construction. stop unregisters this listener and halts the
 * client, and POI results are dropped.
 */
package cn.norvevik.juewei.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper implements BDLocationListener {
    private LocationClient locationClient;
    private Context context;
    private LocationCallback callback;
    
    public LocationHelper(Context context, LocationCallback callback) {
	this.context = context;
	this.callback = callback;
    }

    public void start() {
	// Each call stops the previous LocationClient, then creates and registers a new one.
	stop();
	locationClient = new LocationClient(context);
	LocationClientOption option = new LocationClientOption();
	option.setOpenGps(true);
	option.setCoorType("bd09ll"); // 设置坐标类型
	option.setScanSpan(5000);
	locationClient.setLocOption(option);
	locationClient.registerLocationListener(this);
	locationClient.start();
    }
    
    public void stop() {
	// Before any start, locationClient is null and stop does nothing; a stopped client stays
	// referenced until start replaces it.
	if (locationClient != null) {
	    locationClient.unRegisterLocationListener(this);
	    locationClient.stop();
	}
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
	callback.onLocationReceived(location);
    }

    @Override
    public void onReceivePoi(BDLocation location) {

    }

}
