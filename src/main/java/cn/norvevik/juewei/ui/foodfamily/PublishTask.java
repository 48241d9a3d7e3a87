/*
 * Builds and sends the post on a background thread. It joins the selected labels into a
 * comma-separated list of ids, copies the location fields, and decodes each image into a stream
 * keyed by file name. It then starts the upload, with PublishCallback handling the reply. Before
 * the upload it fills activity.familyFood with a local copy of the post and sends a refresh
 * broadcast.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.os.AsyncTask;

import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.PicUrl;
import cn.norvevik.juewei.api.ShowProductUploadRequest;
import cn.norvevik.juewei.api.UploadShowProductPresenter;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PublishTask extends AsyncTask<String, Void, Void> {
    final PublishFoodActivity activity;

    PublishTask(PublishFoodActivity publishFoodActivity) {
        this.activity = publishFoodActivity;
    }

    protected Void publish(String... params) {
        // params[0] is the post text, so the task must be executed with at least one argument.
        String discussion = params[0];
        StringBuffer labels = new StringBuffer();
        // selectedLabels holds global label indexes as strings, so index i maps to
        // itemStatuses.get(i); for example, selected {"0","2"} with ids 7, 9, 11 builds ",7,11",
        // and the leading comma is dropped below to give "7,11".
        if (activity.selectedLabels.size() > 0) {
            for (int i = 0; i < activity.itemStatuses.size(); i++) {
                String key = "" + i;
                if (activity.selectedLabels.contains(key))
                    labels.append("," + activity.itemStatuses.get(i).id);
            }
        }
        UploadShowProductPresenter uploadShowProductPresenter = new UploadShowProductPresenter(activity.getApplicationContext());
        // The built label string is either empty or starts with a comma and has at least one more
        // character, so the length check separates the two cases.
        ShowProductUploadRequest request = new ShowProductUploadRequest(UserSession.getUserId(activity.getApplicationContext()), discussion, labels.toString().length() > 1 ? labels.toString().substring(1) : "",
                activity.locationAddress);
        request.latitude = activity.latitude;
        request.longitude = activity.longitude;
        request.city = activity.city;
        request.province = activity.province;
        request.location = activity.locationName;
        Map<String, InputStream> imageStreams = new HashMap<String, InputStream>();
        for (String path : activity.imagePaths) {
            InputStream is = null;
            try {
                is = Utils.decodeSampledStream(path, 1080,
                        1080);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Two paths with the same file name share one key, so only the later stream is kept.
            imageStreams.put(new File(path).getName(), is);
        }
        uploadShowProductPresenter.streams = imageStreams;
        activity.familyFood = new FamilyFood();
        activity.familyFood.labels = labels.toString();
        activity.familyFood.desc = discussion;
        activity.familyFood.level = UserSession.getUser(activity.getApplicationContext()).level;
        activity.familyFood.levelName = UserSession.getUser(activity.getApplicationContext()).levelName;
        activity.familyFood.location = activity.locationName;
        PicUrl picUrl = new PicUrl();
        // The image list must not be empty; the last path becomes the local copy's only picture.
        picUrl.imagePath = activity.imagePaths.get(activity.imagePaths.size() - 1);
        List<PicUrl> pics = new ArrayList<PicUrl>();
        pics.add(picUrl);
        activity.familyFood.pics = pics;
        // The publish time is stored in seconds, not milliseconds.
        activity.familyFood.publishTime = System.currentTimeMillis() / 1000;
        activity.familyFood.userId = UserSession.getUserId(activity.getApplicationContext());
        activity.sendBroadcast("android.action.jw.refreshfamily");
        uploadShowProductPresenter.load(request, new PublishCallback(this, uploadShowProductPresenter));
        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return publish(params);
    }
}
