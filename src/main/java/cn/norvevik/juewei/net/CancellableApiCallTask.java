/*
 * Works like ApiCallTask but only issues GET requests, because it passes no body or streams to
 * fetch. It reuses ApiCallTask's fetch and parse. It also checks caller.cancelled before starting,
 * so a caller cancelled before execution gets neither onStart nor onPrepare.
 */
package cn.norvevik.juewei.net;

import android.os.AsyncTask;

/**
 * 可撤销的接口访问任务(GET); 调用者撤销后不再回调
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class CancellableApiCallTask extends AsyncTask<String, Void, ApiResponse> {

    private CancellableApiCaller caller;
    private int type;
    private ApiCallback callback;
    private Throwable error;

    CancellableApiCallTask(CancellableApiCaller caller, int type, ApiCallback callback) {
        this.caller = caller;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (caller.cancelled) {
            return;
        }
        callback.onStart();
        caller.onPrepare(type, caller.request);
    }

    @Override
    protected ApiResponse doInBackground(String... params) {
        try {
            String url = caller.request.getUrl();
            // Cancelling does not stop the request itself; only the callbacks are dropped
            // afterwards.
            return ApiCallTask.parse(ApiCallTask.fetch(url, null, null), caller.responseClass);
        } catch (Throwable e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ApiResponse result) {
        // Cancelling while the fetch is running discards the result and skips every hook,
        // including onFinish.
        if (caller.cancelled) {
            return;
        }
        if (result != null) {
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
