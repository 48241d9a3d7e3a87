/*
 * Runs an HTTP GET through HttpClient2 off the main thread and hands the outcome to a
 * GeocodeCallback on the main thread. doInBackground parses the body as JSON and keeps it only
 * when its status field is 0. Any other status, parse error or exception becomes null.
 * deliverResult maps null to onFailure and anything else to onResult.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.os.AsyncTask;
import android.util.Log;

import cn.norvevik.juewei.util.HttpClient2;
import cn.norvevik.juewei.util.RequestParams;

import org.json.JSONObject;

class HttpAsyncTask extends AsyncTask<String, Void, String> {

    final MapSearcher owner;
    /**
     * URL and parameters come from the constructor; the varargs passed to execute are not read.
     */
    String url = null;
    RequestParams params = null;
    GeocodeCallback callback = null;

    HttpAsyncTask(MapSearcher owner, String url, RequestParams params, GeocodeCallback callback) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... args) {
        String result = null;
        try {
            result = HttpClient2.get(url, params);
            Log.i(owner.logTag, result);
            JSONObject object = new JSONObject(result);
            if (object.getInt("status") == 0) {
                // The returned string is the JSON object serialised again, not the raw response
                // body.
                result = object.toString();
            } else {
                String msg = object.optString("msg");
                // Throwing sends a non-zero status into the catch below, where its msg text is
                // logged and the result becomes null.
                throw new RuntimeException(msg);
            }
        } catch (Throwable e) {
            Log.e(owner.logTag, "" + e.getMessage());
            result = null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        // Without a callback the result is dropped.
        if (callback != null) {
            if (result == null) {
                // A null result means the lookup failed.
                callback.onFailure();
            } else {
                callback.onResult(result);
            }
        }
    }
}
