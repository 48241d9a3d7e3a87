/*
 * Dialog click handler that turns the chosen entry of a list of resolved map apps into a
 * navigation intent from an origin point to a destination. The clicked index picks a ResolveInfo,
 * and its package name selects one of three app-specific URI builders or a generic geo: view
 * intent aimed at that package. Every path ends in launchWithErrorDialog, which starts the
 * activity through launchIntent and shows an alert when no activity can handle the intent. Points
 * arrive as GeoPoint microdegrees and are divided by 1e6; every branch except navigateWithBaiduMap
 * first passes them through toBdCoordinate.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import cn.norvevik.jwdde.R;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.net.URISyntaxException;
import java.util.List;

public class NavigationDialogListener implements DialogInterface.OnClickListener {
    private Activity activity;
    private GeoPoint destinationPoint;
    private String destinationName;
    private List<ResolveInfo> resolveInfos;
    private GeoPoint originPoint;

    NavigationDialogListener(final Activity activity, final GeoPoint destinationPoint, final String destinationName, final List<ResolveInfo> resolveInfos, final GeoPoint originPoint) {
        this.activity = activity;
        this.destinationPoint = destinationPoint;
        this.destinationName = destinationName;
        this.resolveInfos = resolveInfos;
        this.originPoint = originPoint;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int i) {
        // The dialog's item order must match resolveInfos, because the clicked index is used
        // directly as a list index.
        final ResolveInfo resolveInfo = this.resolveInfos.get(i);
        if (resolveInfo.activityInfo.packageName.equals("com.baidu.BaiduMap")) {
            navigateWithBaiduMap(activity, originPoint, destinationPoint, destinationName);
        } else if (resolveInfo.activityInfo.packageName.equals("com.autonavi.minimap")) {
            navigateWithAmap(activity, originPoint, destinationPoint, destinationName);
        } else if (resolveInfo.activityInfo.packageName.equals("com.google.android.apps.maps")) {
            navigateWithGoogleMaps(originPoint, destinationPoint, activity);
        } else {
            // The generic branch uses only the converted destination and ignores the origin; the
            // name is URI-encoded into the q parameter.
            String bd = toBdCoordinate(destinationPoint.getLatitudeE6(), destinationPoint.getLongitudeE6());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + bd + "?" + "q=" + Uri.encode
                    (destinationName)));
            intent.setPackage(resolveInfo.activityInfo.packageName);
            intent.addFlags(0);
            NavigationDialogListener.launchWithErrorDialog(this.activity, intent);
        }
    }

    /** 坐标偏移转换，返回 "纬度,经度" 形式的字符串 */
    private static String toBdCoordinate(int mLatitude, int mLongitude) {
        // Inputs are microdegrees, so 39900000 becomes 39.9 and then 39.894 after the fixed
        // latitude offset is subtracted. The shifted point is turned into a radius z and an angle
        // theta, and each is nudged by a small sine or cosine term.
        double x = mLongitude * 1.0 / 1e6 - 0.0065, y = mLatitude * 1.0 / 1e6 - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        // The first returned value comes from the sine of theta and the second from the cosine;
        // navigateWithAmap reads them back in that order as latitude, then longitude.
        x = z * Math.sin(theta) - 0.0005;
        y = z * Math.cos(theta) + 0.0006;
        return x + "," + y;
    }

    static final void launchWithErrorDialog(final Activity activity, final Intent intent) {
        try {
            NavigationDialogListener.launchIntent(activity, intent);
        } catch (final ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.msg_intent_failed);
            builder.setPositiveButton(R.string.button_ok, null);
            builder.show();
        }
    }

    private static final void navigateWithBaiduMap(final Activity activity, final GeoPoint originPoint, final
    GeoPoint destinationPoint, final String destinationName) {
        try {
            String appName = activity.getString(R.string.app_name);
            // Unlike the other branches, coordinates go into this URI without toBdCoordinate, and
            // the destination name is inserted without encoding.
            String uri = ("intent://map/direction?" +
                    "origin=name:我的位置|latlng:" + originPoint.getLatitudeE6() * 1.0 / 1e6 +
                    "," + originPoint.getLongitudeE6() * 1.0 / 1e6 +
                    "&destination=name:" + destinationName +
                    "|latlng:" + destinationPoint.getLatitudeE6() * 1.0 / 1e6 +
                    "," + destinationPoint.getLongitudeE6() * 1.0 / 1e6 + "&mode=driving" +
                    "&src=" + appName +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            // Intent.getIntent parses the intent: URI form, taking scheme and package from the
            // part after #Intent. A malformed string is only printed, so nothing launches and no
            // alert appears.
            Intent intent = Intent.getIntent(uri);
            Log.i("百度地图导航", uri);
            NavigationDialogListener.launchWithErrorDialog(activity, intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private static void navigateWithGoogleMaps(GeoPoint originPoint, final GeoPoint destinationPoint, final Activity activity) {
        final String bdToDestCoordinate = toBdCoordinate(destinationPoint.getLatitudeE6(), destinationPoint.getLongitudeE6());
        final String bdFromCoordinate = toBdCoordinate(originPoint.getLatitudeE6(), originPoint.getLongitudeE6());
        // Both endpoints are converted: the origin becomes saddr and the destination daddr.
        final Uri uri = Uri.parse("http://ditu.google.cn/maps?saddr=" + bdFromCoordinate + "&daddr=" + bdToDestCoordinate + "&hl=zh&directionsmode=driving");
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(0);
        // The explicit class name pins the intent to one activity; if that activity is absent,
        // launchWithErrorDialog's catch shows the alert.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        NavigationDialogListener.launchWithErrorDialog(activity, intent);
    }

    static final void launchIntent(final Activity activity, final Intent intent) {
        // A null intent is skipped silently. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET lets the launched
        // activity be cleared from this task when the task is reset.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            Log.d("norvevik", "Launching intent: " + intent + " with extras: " + intent.getExtras());
            activity.startActivity(intent);
        }
    }

    private static void navigateWithAmap(Activity activity, GeoPoint mapViewGeoPoint, GeoPoint geoPoint, String name) {
        // Each point is converted to a comma string and split back into two doubles; this works
        // because a double's string form has no comma, so there are exactly two parts.
        String bdToCoordinate = toBdCoordinate(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
        String arr1[] = bdToCoordinate.split(",");
        double dlat = Double.parseDouble(arr1[0]);
        double dlon = Double.parseDouble(arr1[1]);
        String bdFromCoordinate = toBdCoordinate(mapViewGeoPoint.getLatitudeE6(), mapViewGeoPoint.getLongitudeE6());
        String arr[] = bdFromCoordinate.split(",");
        double slat = Double.valueOf(arr[0]);
        double slon = Double.valueOf(arr[1]);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The origin gets a fixed name, and the destination name is appended unencoded; the
        // trailing parameters are fixed values passed as they are.
        String urlStr = "androidamap://route?sourceApplication=" + activity.getApplicationInfo().name + "&slat=" + slat
                + "&slon=" + slon
                + "&sname=我的位置&dlat=" + dlat
                + "&dlon=" + dlon
                + "&dname=" + name + "&dev=0&m=0&t=2&showType=0";
        Log.i("高德地图导航", urlStr);
        intent.setData(Uri.parse(urlStr));
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(0);
        launchWithErrorDialog(activity, intent);
    }
}
