/*
 * Syncs locally kept versions with the server and applies whatever changed. onPrepare fills the
 * request with the label, watermark and grade versions read through getInt, plus the installed
 * version code. onResult compares each returned version with the one sent and acts only when the
 * server's is higher. In that case it records the new version, then updates the label or watermark
 * rows through their DAOs or writes the grade URL to the settings SharedPreferences. The pending
 * app version there is set or removed on every non-null reply.
 */
package cn.norvevik.juewei.net.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvevik.juewei.db.dao.LabelDao;
import cn.norvevik.juewei.db.dao.WaterMarkDao;
import cn.norvevik.juewei.db.entity.UpdateInfo;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;
import cn.norvevik.juewei.util.Utils;

public class ApnsPresenter extends SettingsApiCaller<ApnsRequest, ApnsResponse> {
    private LabelDao labelDao;
    private WaterMarkDao watermarkDao;

    public ApnsResponse result;

    public ApnsPresenter(Context context) {
        super(context);
        labelDao = new LabelDao(context);
        watermarkDao = new WaterMarkDao(context);
    }

    @Override
    protected void onPrepare(int id, ApnsRequest request) {
        switch (id) {
            case -1:
                // These values overwrite whatever the caller of sync put in the four version
                // fields.
                request.labelVer = getInt("label");
                request.watermarkedVer = getInt("water_mark");
                request.appVer = Utils.getVersionCode(context);
                request.gradeVer = getInt("grade_ver");
                break;
        }
    }

    @Override
    protected void onResult(int id, ApnsRequest request, ApnsResponse response) {
        switch (id) {
            case -1:
                result = response;
                if (response != null) {
                    // Only a strictly newer version counts. If 3 was sent and 5 comes back, 5 is
                    // stored and the deletions and inserts run; if 3 comes back, nothing changes.
                    if (response.labelVer > request.labelVer) {
                        putInt("label", response.labelVer);
                        // delete labels
                        if (!TextUtils.isEmpty(response.labelDels))
                            labelDao.deleteByIdsCsv(response.labelDels);
                        // add labels
                        labelDao.insertAll(response.labels);
                    }

                    // Same rule as for labels: a null or empty deletion CSV skips the delete, but
                    // the inserts still run.
                    if(response.watermarkedVer > request.watermarkedVer) {
                        putInt("water_mark", response.watermarkedVer);
                        // delete watermarks
                        if (!TextUtils.isEmpty(response.watermarkedDels))
                            watermarkDao.deleteByIdsCsv(response.watermarkedDels);
                        // add watermarks
                        watermarkDao.insertAll(response.watermarkeds);
                    }

                    // Grade and upgrade data go straight into the settings file, and commit writes
                    // each change synchronously before the next step.
                    SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                    // update grade url
                    if (response.gradeVer > request.gradeVer) {
                        putInt("grade_ver", response.gradeVer);
                        sp.edit().putString("grade_url", response.gradeUrl).commit();
                    }
                    // remember a newer app version, otherwise clear it
                    UpdateInfo info = response.upgrade;
                    // The upgrade is compared with the installed version code. With 12 installed
                    // and an upgrade of 14, appver becomes 14. A null upgrade, or one that is not
                    // newer, removes the key, so a value from an earlier sync is dropped once the
                    // app catches up.
                    if (info != null && info.appVer > request.appVer) {
                        sp.edit().putInt("appver", info.appVer).commit();
                    } else {
                        sp.edit().remove("appver").commit();
                    }
                }
                break;
        }
    }

    public void sync(ApnsRequest request, final ApiCallback callback) {
        setRequest(request);
        execute(-1, callback);
    }
}
