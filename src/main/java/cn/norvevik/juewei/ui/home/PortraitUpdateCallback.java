/*
 * Finishes a portrait upload for EditActivity. On success it stores the new portrait value in the
 * local user record, broadcasts a user-edit event and sets the result to OK. It then closes the
 * activity when isFromMobile is true, and otherwise shows the new bitmap with a toast. On failure
 * it closes the dialog and shows a toast only outside the mobile flow.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

class PortraitUpdateCallback implements UploadResultCallback {

    final EditActivity activity;
    private final Bitmap bitmap;

    PortraitUpdateCallback (EditActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onUploadFailed() {
        activity.progressDialog.dismiss();
        if (!activity.isFromMobile()) {
            activity.showToast("上传失败");
        }
    }

    @Override
    public void onUploadSuccess(String portrait) {
        activity.user.portrait = portrait;
        int ret = activity.profileService.saveUser(activity.user);
        // The broadcast and result go ahead whatever saveUser returns; a return of 1 only adds a
        // log line.
        if (ret == 1) {
            Log.i("修改头像", "本地数据更新成功");
        }
        Intent intent = new Intent("android.action.jw.user.edit");
        LocalBroadcastManager
                .getInstance(activity.getApplicationContext()).sendBroadcast(intent);
        activity.setResult(Activity.RESULT_OK);
        activity.progressDialog.dismiss();
        if (activity.isFromMobile()) {
            activity.finish();
        } else {
            activity.portraitView.setImageBitmap(bitmap);
            activity.showToast("上传成功");
        }
    }
}
