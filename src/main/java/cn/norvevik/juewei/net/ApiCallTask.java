/*
 * Runs one request for an ApiCaller. onPreExecute notifies the callback and the caller.
 * doInBackground fetches the caller's URL and parses the JSON into caller.responseClass.
 * onPostExecute stores the response and calls the success or failure hooks, unless the caller was
 * cancelled. The request, body, streams and cancelled flag are read from the caller's fields, so
 * they must be set before execute.
 */
package cn.norvevik.juewei.net;

import android.os.AsyncTask;
import android.util.Log;

import cn.norvevik.juewei.util.GsonHolder;
import cn.norvevik.juewei.util.HttpClient2;
import cn.norvevik.juewei.util.MultipartUploader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 接口访问任务: 上传流或数据时POST, 否则GET; 响应JSON解析为调用者的响应类型
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class ApiCallTask extends AsyncTask<String, Void, ApiResponse> {

    private ApiCaller caller;
    private int type;
    private ApiCallback callback;
    // Set in the background when anything is thrown, then read in onPostExecute on the main
    // thread.
    private Throwable error;

    ApiCallTask(ApiCaller caller, int type, ApiCallback callback) {
        this.caller = caller;
        this.type = type;
        this.callback = callback;
    }

    /** 访问url, streams或body不为空时POST, 返回响应内容 */
    static String fetch(String url, byte[] body, Map<String, InputStream> streams) throws IOException {
        byte[] data;
        // Streams take precedence over body, so when both are set only the files are posted.
        if (streams != null) {
            data = MultipartUploader.postFiles(url, streams);
        } else if (body != null) {
            data = MultipartUploader.postBytes(url, body);
        } else {
            return HttpClient2.get(url);
        }
        // A null result from an upload becomes an exception, so the caller sees a failure.
        if (data == null) {
            throw new IOException("上传失败");
        }
        return new String(data, "UTF-8");
    }

    static ApiResponse parse(String text, Class<? extends ApiResponse> responseClass) throws IOException {
        Log.i("网络访问", responseClass.getSimpleName() + " 响应:" + text);
        ApiResponse response = GsonHolder.getGson().fromJson(text, responseClass);
        // Gson returns null when the text holds no JSON value; that counts as a failure, not as a
        // success with no data.
        if (response == null) {
            throw new IOException("响应为空");
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        caller.onPrepare(type, caller.request);
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        try {
            String url = caller.request.getUrl();
            return parse(fetch(url, caller.body, caller.streams), caller.responseClass);
        } catch (Throwable e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        // A cancelled caller gets no callbacks at all, not even onFinish, so the onStart it
        // already received is left unpaired.
        if (caller.cancelled) {
            return;
        }
        if (result != null) {
            // The response is stored before the hooks run, so they and callback.onSuccess can read
            // caller.response.
            caller.response = result;
            caller.onResult(type, caller.request, result);
            caller.onSuccess(type, caller.request, result);
            callback.onSuccess();
        } else {
            caller.onFailure(type, caller.request);
            callback.onFailure(error, error == null ? null : error.getMessage());
        }
        callback.onFinish();
    }
}
