/*
 * Receives Baidu map SDK general events for the application and only logs them: every network
 * state code, but a permission state only when its code is 300.
 */
package cn.norvevik.juewei;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图常规事件
 *
 */
class MapNetworkListener implements MKGeneralListener {

    /** 创建者 */
    final MyApplication application;

    /**
     * 创建监听
     * 
     * @param self
     *            所属应用
     */
    MapNetworkListener(MyApplication self) {
        this.application = self;
    }

    @Override
    public void onGetNetworkState(int code) {
        Log.e("demoapp", code + "");
    }

    @Override
    public void onGetPermissionState(int code) {
        if (code == 300) {
            Log.e("demoapp", code + "");
        }
    }

}
