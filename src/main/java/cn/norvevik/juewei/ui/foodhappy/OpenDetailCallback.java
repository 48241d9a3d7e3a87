/*
 * Runs after PhotoAdapter's detail request for a tapped photo: a response ret of 2 shows a short
 * toast, and any other value starts the detail intent the adapter prepared.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.content.Intent;
import android.widget.Toast;

import cn.norvevik.juewei.net.EmptyApiCallback;

class OpenDetailCallback extends EmptyApiCallback {
    private final Intent intent;
    final PhotoAdapter adapter;

    OpenDetailCallback(PhotoAdapter adapter, Intent intent) {
        super();
        this.adapter = adapter;
        this.intent = intent;
    }


    @Override
    public void onSuccess() {
        if (adapter.requestClient.response.ret == 2) {
            Toast.makeText(adapter.activity, "该话题已被河蟹！", Toast.LENGTH_SHORT).show();
        } else {
            adapter.activity.startActivity(intent);
        }
    }

}
