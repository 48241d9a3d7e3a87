/*
 * Uploads a bitmap as a multipart image on its own thread and reports the outcome through
 * UploadResultHandler to the callback. startUpload stores the user id and image size and starts
 * the thread, and run makes one request. The user id is put in a JSON object, encrypted and
 * URL-encoded onto the query string. The reply text is kept in responseBody for the handler to
 * parse.
 */
package cn.norvevik.juewei.ui.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.norvevik.juewei.util.CryptoUtil;
import cn.norvevik.juewei.util.MultipartUploader;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

class PortraitUploader extends Thread {

    // the server address can be set with the system property juewei.server
    String uploadUrl = System.getProperty("juewei.server", "http://203.0.113.10:8080")
            + "/JW_APPInterfaceServer/member/update.do?param=";
    /**
     * Written on the upload thread before message 1 is sent, then read by UploadResultHandler.
     */
    String responseBody;
    @SuppressLint("HandlerLeak")
    Handler handler = new UploadResultHandler(this);

    Bitmap bitmap;
    /**
     * Must hold at least two entries; fewer makes the index access throw inside the try, and the
     * upload is reported as failed.
     */
    String[] imageSize;
    UploadResultCallback callback;
    int userId;

    public PortraitUploader(Bitmap bitmap, UploadResultCallback callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    /**
     * Returns the caught exception or null, but run ignores it, so the handler sees only message 1
     * or 2.
     */
    protected Exception uploadPortrait() {
        Exception exception = null;
        responseBody = null;
        JSONObject json = new JSONObject();
        try {
            json.putOpt("userId", userId);
            // the encrypted parameters travel in the query string
            uploadUrl += URLEncoder.encode(
                    CryptoUtil.encrypt(json.toString(),
                            "CHANGEME"), "UTF-8");
            ByteArrayOutputStream bos = MultipartUploader.buildImagePart(bitmap,
                    imageSize[0], imageSize[1]);
            byte[] responseData = MultipartUploader
                    .postBytes(uploadUrl, bos.toByteArray());
            if (responseData != null) {
                responseBody = new String(responseData);
                // Message 1 only means a reply arrived; UploadResultHandler decides success from
                // its JSON.
                handler.sendEmptyMessage(1);
            } else {
                // no answer (status other than 200) is a failed upload too
                handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
            handler.sendEmptyMessage(2);
        }
        return exception;
    }

    /**
     * Call once per instance: Thread.start throws IllegalThreadStateException on a second call.
     */
    public void startUpload(int userId, String... size) {
        this.userId = userId;
        this.imageSize = size;
        start();
    }

    @Override
    public void run() {
        uploadPortrait();
    }
}
