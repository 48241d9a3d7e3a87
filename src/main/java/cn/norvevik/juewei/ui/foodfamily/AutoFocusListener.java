/*
 * Auto-focus callback for the watermark camera whose body is empty, so focus results are ignored.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.annotation.SuppressLint;
import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

    final WaterCameraActivity activity;

    AutoFocusListener(WaterCameraActivity activity){
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
