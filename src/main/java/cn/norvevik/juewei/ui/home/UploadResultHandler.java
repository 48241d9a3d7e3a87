/*
 * Turns PortraitUploader messages into callback calls on the handler's thread. Message 1 parses
 * responseBody as JSON and reports success with its portrait field only when ret is 1. Message 2,
 * a body that is not JSON or any other ret reports failure, and other message codes are ignored.
 */
package cn.norvevik.juewei.ui.home;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultHandler extends Handler {

    final PortraitUploader uploader;

    UploadResultHandler(PortraitUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    JSONObject object = new JSONObject(
                            uploader.responseBody);
                    // optInt yields 0 when ret is missing, which counts as failure.
                    int ret = object.optInt("ret");
                    if (ret == 1) {
                        // optString gives an empty string when portrait is missing.
                        uploader.callback.onUploadSuccess(object.optString("portrait"));
                    } else {
                        uploader.callback.onUploadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploader.callback.onUploadFailed();
                }
                break;
            case 2:
                uploader.callback.onUploadFailed();
                break;
            default:
                break;
        }
    }
}
