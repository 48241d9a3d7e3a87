/*
 * Runnable that marks the camera activity as focusing and then starts its auto-focus.
 */
package cn.norvevik.juewei.ui.foodfamily;

class CameraStartTask implements Runnable {

    final WaterCameraActivity activity;

    CameraStartTask(WaterCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set before autoFocus is called, so it is already true when focusing begins.
        activity.focusing = true;
        activity.autoFocus();
    }
}
