/*
 * Receives each location fix that LocationHelper forwards from the Baidu client.
 */
package cn.norvevik.juewei.util;

import com.baidu.location.BDLocation;

public interface LocationCallback {
    public abstract void onLocationReceived(BDLocation location);
}
