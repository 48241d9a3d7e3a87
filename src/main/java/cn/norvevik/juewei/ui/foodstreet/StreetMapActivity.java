/*
 * Shows shop locations on a Baidu map, together with a swipeable pager of shop cards and a
 * slide-up shop list. onCreate builds the views and calls initMap, which starts location updates
 * through LocationHelper and sets up a POI search reporting to PoiSearchListener; it then shows
 * the list fragment. The shops list is the shared store: overlay items and pager pages follow its
 * order, so one index names the same shop in each, and selectedIndex holds the highlighted shop.
 * initPager must run before addShopOverlays, because selecting the first shop moves the pager.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.component.FlipViewPager;
import cn.norvevik.juewei.MyApplication;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.foodfamily.ExpressionPagerAdapter;
import cn.norvevik.juewei.util.LoadingDialog;
import cn.norvevik.juewei.util.LocationHelper;
import cn.norvevik.juewei.db.entity.PoiInfo;
import cn.norvevik.jwdde.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 街巡地图展示
 */
public class StreetMapActivity extends BaseSwipeActivity implements View.OnClickListener{
    MapView mapView;
    MapController mapController;
    MKSearch search;
    LocationData locationData;
    MyLocationOverlay locationOverlay;
    GeoPoint currentPoint;
    /**
     * Shop results in display order; an index here matches the overlay item index and the pager
     * page index.
     */
    List<PoiInfo> shops = new ArrayList<PoiInfo>();
    /**
     * Static, so the value is shared by every instance of this activity; it is passed to the
     * navigation dialog.
     */
    static GeoPoint lastPoint;
    private BMapManager mapManager;
    private LocationHelper locationHelper;    
    private StreetMapOverlay shopOverlay;
    private FlipViewPager pager;
    private List<View> pageViews;
    /**
     * Index of the highlighted shop; selectShop reads it to reset the previous marker before
     * overwriting it.
     */
    private int selectedIndex = 0;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private ImageView backButton;
    private ImageView itemButton;
    private ImageView positionButton;
    private StreetShopListFragment listFragment;
    private FrameLayout listContainer;
    String key;
    private TextView keyText;
    //获取用户位置
    boolean followLocation = true;
	private int screenHeight;
    RelativeLayout noDataLayout;
    RelativeLayout progressLayout;
    private LoadingDialog helper;

    /**
     * Builds one overlay item per shop in list order, so overlay item i is shops.get(i); titles
     * and snippets are left empty.
     */
    private ArrayList<OverlayItem> toOverlayItems(List<PoiInfo> list) {
        ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
        for (PoiInfo info : list) {
            OverlayItem item = new OverlayItem(info.point, "", "");
            item.setAnchor(2);
            items.add(item);
        }
        return items;
    }

    private void showListFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new fragment replaces whatever sits in the list container, and the field keeps it so
        // the list button can hand it the shops.
        listFragment = new StreetShopListFragment();
        transaction.replace(R.id.flayout_list, listFragment);
        transaction.commit();
    }

    /**
     * 初始化底部
     */
    public void initPager() {
        pager = (FlipViewPager) findViewById(R.id.viewPager);
        pageViews = new ArrayList<View>();
        // One card per shop, added in shops order so that page i shows shops.get(i).
        for (PoiInfo info : shops) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.street_map_bottom, null);
            pageViews.add(relativeLayout);

            TextView name = (TextView) relativeLayout.findViewById(R.id.tv_name);
            TextView tvAddress = (TextView) relativeLayout.findViewById(R.id.tv_address);
            TextView tvDistance = (TextView) relativeLayout.findViewById(R.id.tv_distance);

            name.setText(info.name);
            tvAddress.setText(info.address);
            // Distance is truncated, not rounded: 123.7 becomes "123m".
            tvDistance.setText(((int) info.distance) + "m");
            // The activity handles both distance and call taps, and finds the shop from the
            // pager's current page.
            tvDistance.setOnClickListener(this);
            
            relativeLayout.findViewById(R.id.tv_call).setOnClickListener(this);
        }
        // Keeps up to ten pages on each side of the current one alive instead of destroying them
        // as the user swipes.
        pager.setOffscreenPageLimit(10);
        pager.setAdapter(new ExpressionPagerAdapter(pageViews));
        pager.setOnPageChangeListener(new StreetMapPageChangeListener(this));
    }

    /**
     * 选择展示点
     * @param selectedIndex
     */
    public void selectShop(int selectedIndex) {
        // The old marker is reset before the new one is set, so selecting the current index again
        // still ends highlighted.
        shopOverlay.getItem(this.selectedIndex).setMarker(getResources().getDrawable(R.drawable.icon_street_map_normal));
        shopOverlay.getItem(selectedIndex).setMarker(getResources().getDrawable(R.drawable.icon_street_map_selected));
        shopOverlay.updateItem(shopOverlay.getItem(this.selectedIndex));
        shopOverlay.updateItem(shopOverlay.getItem(selectedIndex));
        mapController.animateTo(shops.get(selectedIndex).point);
        mapView.refresh();
        pager.setCurrentItem(selectedIndex);
        // Stored last, since the lines above need the previous index.
        this.selectedIndex = selectedIndex;
    }

    /**
     * 初始化map
     */
    public void initMap() {
        // 初始化地图
        mapView = (MapView) findViewById(R.id.map);
        mapView.setBuiltInZoomControls(true);
        locationData = new LocationData();
        // Each call creates and starts a new LocationHelper; the position button stops the old one
        // before calling this again.
        locationHelper = new LocationHelper(this, new StreetMapLocationListener(this));
        locationHelper.start();
        
        mapController = mapView.getController();
        mapView.getController().setZoom(15);
        mapView.getController().enableClick(true);

        // 大头针
        locationOverlay = new MyLocationOverlay(mapView);
        locationOverlay.setData(locationData);
        mapView.getOverlays().add(locationOverlay);
        locationOverlay.enableCompass();
        mapView.refresh();

        // search init
        search = new MKSearch();
        // Uses the application-wide map manager read in onCreate, so mapManager must be set before
        // initMap runs.
        search.init(mapManager, new PoiSearchListener(this));
    }

    /**
     * 选择导航的具体地图
     * @param position
     */
    public void chooseMapApp(int position) {
        // A bare geo: URI is used only to find the installed apps that can open map locations.
        Uri uri = Uri.parse("geo:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = getApplication().getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        // With no such app, nothing is shown.
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return;
        }
        List<NavigationItem> list = new ArrayList<NavigationItem>();
        for (ResolveInfo info : resolveInfos) {
            NavigationItem item = new NavigationItem();
            item.icon = info.activityInfo.applicationInfo.loadIcon(pm);
            item.title = (String) info.activityInfo.applicationInfo.loadLabel(pm);
            item.detail = info.activityInfo.packageName;

            // Renames the Google Maps entry when its label is just the Chinese word for map, so it
            // can be told apart in the dialog.
            if (item.title.equals("地图") && item.detail.equals("com.google.android.apps.maps")) {
                item.title = "谷歌地图";
            }
            list.add(item);

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择导航地图");
        // The rows are built in resolveInfos order, and the listener receives that same list plus
        // the chosen shop's point and name.
        builder.setAdapter(new NavigationAdapter(this, 0, list),
                new NavigationDialogListener(this, shops.get(position).point, shops.get(position).name, resolveInfos,
                        lastPoint));
        builder.show();
    }

    /**
     * poi标记添加
     */
    protected void addShopOverlays() {
        ArrayList<OverlayItem> items = toOverlayItems(shops);

        // A new overlay replaces the field on each call, using the normal marker as its default
        // icon.
        shopOverlay = new StreetMapOverlay(this, getResources().getDrawable(R.drawable.icon_street_map_normal), mapView);

        // Items are attached only when the map view and its overlay list exist.
        if (mapView != null && mapView.getOverlays() != null) {
            mapView.getOverlays().add(shopOverlay);
            shopOverlay.addItem(items);
        }
        // With an empty result no shop is selected; otherwise the first shop is highlighted and
        // the pager moves to it, which needs initPager to have run.
        if (!shops.isEmpty()) {
            selectShop(0);
        }
        mapView.refresh();
    }

    public void hideList(){
    	// The container is hidden first, then the slide-out animation plays.
    	listContainer.setVisibility(View.GONE);
    	listContainer.startAnimation(slideOutAnimation);
    }
    
	@Override
	public void finish() {
		super.finish();
		// Replaces the default closing transition with a slide-out exit animation.
		overridePendingTransition(0, R.anim.pop_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_item:
            // The fragment is handed the current shops each time the list opens, so it shows the
            // latest results.
            listFragment.setShops(shops);
            listContainer.setVisibility(View.VISIBLE);

            listContainer.startAnimation(slideInAnimation);
			break;

		case R.id.img_position:
            // Relocates the user. Shop markers are removed and selectedIndex is reset to 0, so it
            // never points past a shorter new result. The old location updates are stopped before
            // initMap starts fresh ones.
            progressLayout.setVisibility(View.VISIBLE);
            
            if(shopOverlay != null){
            	shopOverlay.removeAll();
            	mapView.getOverlays().remove(shopOverlay);
            	shopOverlay = null;
            	selectedIndex = 0;
            }
            locationHelper.stop();
            noDataLayout.setVisibility(View.GONE);
            initMap();
            followLocation = true;
			break;
	        case R.id.tv_distance:
	            // The pager page is the shop index, because pages are built in shops order.
	            chooseMapApp(pager.getCurrentItem());
	            break;
            case R.id.tv_call:
                int currentItem = pager.getCurrentItem();
                Log.i("norvevik", "电话号码  " + shops.get(currentItem).phoneNumber);
                // An empty number shows a toast instead of dialing.
                if (shops.get(currentItem).phoneNumber.length() == 0) {
                    Toast.makeText(getApplicationContext(), "该店铺没有电话号码", Toast.LENGTH_SHORT).show();
                } else {
                    Uri uri = Uri.parse("tel:" + shops.get(currentItem).phoneNumber);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                }
                break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		mapManager = ((MyApplication) getApplication()).getMapManager();
		setContentView(R.layout.activity_street_map);
		// The list animations below slide by the full screen height.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		key = getIntent().getStringExtra("key");
		Log.i("norvevik", "key  " + key);
		
		helper = new LoadingDialog(this);
 
		backButton = (ImageView)findViewById(R.id.img_back);
		itemButton = (ImageView)findViewById(R.id.img_item);
		positionButton = (ImageView)findViewById(R.id.img_position);
		listContainer = (FrameLayout)findViewById(R.id.flayout_list);
		noDataLayout = (RelativeLayout)findViewById(R.id.rlayout_no_data);
		keyText = (TextView)findViewById(R.id.tv_key);
        progressLayout = (RelativeLayout)findViewById(R.id.rlayout_progress);
		keyText.setText(key);
		
		backButton.setOnClickListener(this);
		itemButton.setOnClickListener(this);
		positionButton.setOnClickListener(this);
		
		
        // Slide-in starts one screen height below and ends at the normal position; slide-out does
        // the reverse. Both take 300 ms.
        slideInAnimation = new TranslateAnimation(0, 0, screenHeight, 0);
        slideOutAnimation = new TranslateAnimation(0, 0, 0, screenHeight);
        slideOutAnimation.setDuration(300);
        slideInAnimation.setDuration(300);


        initMap();
        showListFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location updates are stopped before the map view is destroyed.
		locationHelper.stop();
		mapView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back closes an open shop list instead of the activity; super is not called in that case,
		// so the activity stays.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(listContainer.getVisibility() == View.VISIBLE){//关闭店铺列表
            	hideList();
    		}else{
    			result= super.onKeyDown(keyCode, event);
    		}
		} else{
			result= super.onKeyDown(keyCode, event);
		}

		return result;
	}

	
}
