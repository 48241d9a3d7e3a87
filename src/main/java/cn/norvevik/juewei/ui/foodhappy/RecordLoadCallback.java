/*
 * Appends one page of records from the loader's response to the records list supplied by the
 * caller, then notifies the host's record adapter. Both success and failure end the refresh state.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.db.entity.Record;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.TimeListLoader;

import java.util.List;

class RecordLoadCallback extends EmptyApiCallback {
    private final TimeListLoader loader;
    private final List records;
    final FoodHappyFragment host;

    RecordLoadCallback(FoodHappyFragment host, TimeListLoader loader, List records) {
        this.host = host;
        this.loader = loader;
        this.records = records;
    }

    @Override
    public void onSuccess() {
        if (loader.response != null) {
            List<Record> recordList = loader.response.times;
            // A missing response, a null list and an empty list all count as no more data and
            // trigger the delayed loading hide.
            if (recordList == null || recordList.size()==0) {
                host.hideLoadingDelayed();
            } else {
                records.addAll(recordList);
                host.recordAdapter.notifyDataSetChanged();
            }
        } else {
            host.hideLoadingDelayed();
        }
        host.finishRefresh();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        host.finishRefresh();
    }
}
