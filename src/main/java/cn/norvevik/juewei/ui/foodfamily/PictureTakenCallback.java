/*
 * Picture callback for the watermark camera that turns captured JPEG bytes into a rotated,
 * watermarked bitmap, saves it, and shows it. Both camera facings take the same steps and differ
 * only in the rotation angle. The results are left in the activity's captureBitmap, photoBitmap
 * and composedBitmap fields, and the OK button is made visible so the user can accept the shot.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.util.ImageLoader;

import com.nineoldandroids.view.ViewPropertyAnimator;

final class PictureTakenCallback implements Camera.PictureCallback {

    final WaterCameraActivity activity;

    PictureTakenCallback(WaterCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // Logs the camera facing and publish mode for each capture.
            Log.i("norvevik", "mCameraId  " + activity.cameraFacing + " isPublish  " + activity.publishMode);

            // Facing 0 (back) uses the display rotation as is; any other facing adds 180 degrees, so a 90
            // degree display becomes 270.
            if (activity.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // The raw decode is kept in captureBitmap apart from the rotated copy in
                // photoBitmap.
                activity.captureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                activity.photoBitmap = WaterCameraActivity.rotateBitmap(activity.getDisplayRotation(activity), activity.captureBitmap);
                activity.okButton.setVisibility(View.VISIBLE);

                // 添加水印
                activity.composedBitmap = activity.composeWatermark(activity.photoBitmap, null);

                // 保存图片
                activity.saveBitmap(activity.composedBitmap, "" + System.currentTimeMillis());
            }
            else {
                // Same steps as the back-camera branch, except for the extra half turn.
                activity.captureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                // 旋转角度额外加180度
                activity.photoBitmap = WaterCameraActivity.rotateBitmap(activity.getDisplayRotation(activity) + 180, activity.captureBitmap);
                activity.okButton.setVisibility(View.VISIBLE);

                // 添加水印
                activity.composedBitmap = activity.composeWatermark(activity.photoBitmap, null);

                // 保存图片
                activity.saveBitmap(activity.composedBitmap, "" + System.currentTimeMillis());
            }

            // Starts a 300 ms animation of the preview back to x 0 before the saved file is loaded
            // into it.
            ViewPropertyAnimator.animate(activity.pictureView).x(0.0F).setDuration(300L);

            ImageLoader.loadImageWithColor(activity.pictureView, "file://" + activity.savedImagePath, activity.getResources().getColor(R.color.black));
        }
        catch (Exception ex) {
            // Any failure in decode, rotate, watermark or save stops the rest of the steps; fields
            // already set keep their new values.
            ex.printStackTrace();
        }
    }
}
