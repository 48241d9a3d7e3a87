/*
 * Lets a signed-in user write a food post, attach photos, pick a place and tags, and publish it,
 * with optional sharing to Sina Weibo, Tencent Weibo, WeChat chat or WeChat Moments. onCreate
 * binds the views, seeds the photo list from the launching intent, starts location lookup and
 * preselects any Weibo platform whose token is still valid. Photos come from the camera, the
 * watermark camera or the album; each result is appended to imagePaths, and the grid is then
 * rebuilt. Publishing hands the text to a PublishTask, shows an ongoing notification and finishes
 * the activity. shareFood, sendBroadcast, showNotification and scheduleCancel are package-visible
 * helpers that run while that publish is in progress.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.component.MyGridView;
import cn.norvevik.component.MyViewPager;
import cn.norvevik.juewei.api.LocationRepository;
import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.ItemStatus;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.ui.share.SinaWeiboHelper;
import cn.norvevik.juewei.ui.share.TencentWeiboHelper;
import cn.norvevik.juewei.ui.share.TextWatcher140;
import cn.norvevik.juewei.util.LocationHelper;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublishFoodActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * 照相机
     */
    private final int cameraRequestCode = 100;
    /**
     * 水印相机
     */
    private final int waterCameraRequestCode = 101;
    /**
     * 相册选取图片
     */
    private final int albumRequestCode = 102;
    /**
     * Selected photo paths in display order; the same list object is given to PublishPhotoAdapter,
     * and index 0 is the image attached to every share.
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * gridView显示已选照片
     */
    public MyGridView photoGrid;
    /**
     * Full-screen photo preview; when it is visible, the back key closes it instead of asking to
     * leave.
     */
    public HackyViewPager hackyViewPager;
    LayoutInflater inflater = null;
    private RelativeLayout addressLayout;
    private Button labelButton;
    private MyViewPager labelPager;
    RelativeLayout container;
    ScrollView scrollView;
    ImageView sinaIcon, tencentIcon;
    private ImageView weixinIcon, pyqIcon;
    private Button releaseButton;
    private ImageView backButton, closeAddressButton;
    EditText contentEdit;
    private TextView shareCountText;
    private List<View> pageViews;
    private ImageView[] pageIndicators;
    private int pageCount;
    private LinearLayout indicatorLayout;
    private LocationHelper locationHelper;
    /**
     * Label pages and their indicator dots are rebuilt from the repository each time the label
     * pager is opened.
     */
    int currentPage = 0;
    Set<String> selectedLabels = new HashSet<String>();
    public PublishPhotoAdapter photoAdapter;
    public PreviewPagerAdapter previewAdapter;
    /**
     * Target file for the system camera; it is kept in a field because onActivityResult reads its
     * path back after the capture returns.
     */
    private File portraitFile;
    private Dialog albumDialog;
    /**
     * Position of the photo currently shown in the preview, used to animate the preview closed.
     */
    int selectedIndex;
    int scrollStep = 1;

    private TencentWeiboHelper tencentHelper;
    TextView addressText;
    private Intent targetIntent;
    private SinaWeiboHelper sinaHelper;
    String province;
    String city;
    String street;
    String district;
    double latitude, longitude;
    /**
     * Address parts and coordinates; longitude, latitude and city are passed to FoodLocationDialog
     * when the place picker opens.
     */
    int locationStatus;

    NotificationManager notificationManager;
    private LocationRepository locationRepository;
    List<ItemStatus> itemStatuses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off so that unsent text and photos can only be left through the
        // exit dialog.
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_publish_food);
        initViews();
        initWeiboHelpers();
        bindListeners();

    }

    /**
     * Looks up every view, attaches the photo adapter to the shared imagePaths list, and starts
     * location updates last.
     */
    private void initViews() {
        locationRepository = new LocationRepository(getApplicationContext());
        container = (RelativeLayout) findViewById(R.id.container);
        inflater = LayoutInflater.from(this.getApplicationContext());
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_groups);
        addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
        labelButton = (Button) findViewById(R.id.btn_label);
        labelPager = (MyViewPager) findViewById(R.id.viewPager);
        scrollView = (ScrollView) findViewById(R.id.scroll_body);
        sinaIcon = (ImageView) findViewById(R.id.img_sina);
        weixinIcon = (ImageView) findViewById(R.id.img_weiXin);
        tencentIcon = (ImageView) findViewById(R.id.img_tencent);
        pyqIcon = (ImageView) findViewById(R.id.img_pyq);
        releaseButton = (Button) findViewById(R.id.btn_release);
        backButton = (ImageView) findViewById(R.id.img_back);
        closeAddressButton = (ImageView) findViewById(R.id.img_close_address);
        contentEdit = (EditText) findViewById(R.id.et_content);
        addressText = (TextView) findViewById(R.id.tv_address);
        shareCountText = (TextView) findViewById(R.id.share_count);

        photoGrid = (MyGridView) findViewById(R.id.gridView_images);
        photoAdapter = new PublishPhotoAdapter(getApplicationContext(),
                imagePaths);
        photoGrid.setAdapter(photoAdapter);

        hackyViewPager = (HackyViewPager) findViewById(R.id.hackyViewPager);
        // Photos chosen before this screen opened arrive as the selectImagePath extra and replace
        // the whole list rather than adding to it.
        if (getIntent().getStringArrayListExtra("selectImagePath") != null) {
            Log.i("PublishFood","获得照片进来了  ");
            ArrayList<String> list = getIntent().getStringArrayListExtra("selectImagePath");
            imagePaths.clear();
            imagePaths.addAll(list);
            photoAdapter.setPaths(imagePaths);
            photoAdapter.notifyDataSetChanged();
        }
        initLocation();
    }

    /**
     * A platform with a still-valid access token starts out selected with its pressed icon, so
     * sharing is on by default for accounts that are already authorized.
     */
    private void initWeiboHelpers() {
        tencentHelper = new TencentWeiboHelper(this);
        sinaHelper = new SinaWeiboHelper(this);
        if (tencentHelper.isAccessTokenValid()) {
            tencentSelected = true;
            tencentIcon.setBackgroundResource(R.drawable.icon_txweibo_pressed);
        }

        if (sinaHelper.isAccessTokenValid()) {
            sinaSelected = true;
            sinaIcon.setBackgroundResource(R.drawable.icon_sinaweibo_pressed);
        }
    }

    /**
     * The helper keeps running until onDestroy stops it; results are delivered to a
     * PublishLocationListener that holds this activity.
     */
    private void initLocation() {
        locationHelper = new LocationHelper(getApplicationContext(),
                new PublishLocationListener(this));
        locationHelper.start();
    }

    /**
     * Keeps only statuses whose status is not "0" and splits them into pages of up to 12, shown in
     * a 3-column grid per page. For 25 statuses, 25 / 12 gives 2 and the remainder 1 adds a page,
     * so there are 3 pages: [0,12), [12,24) and [24,25). An empty list gives 0 pages and no grids.
     */
    private void initLabels() {
        labelButton.setTextColor(getResources().getColor(
                R.color.publish_label_color));
        pageViews = new ArrayList<View>();
        itemStatuses = new ArrayList<ItemStatus>();
        for (ItemStatus itemStatus : locationRepository.getAll()) {
            if(!itemStatus.status.equals("0")){
                itemStatuses.add(itemStatus);
            }
        }
        pageCount = (int) Math.ceil((itemStatuses.size() / 12));
        if (itemStatuses.size() % 12 != 0) {
            pageCount = pageCount + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            final View view = inflater.inflate(
                    R.layout.family_details_gridview, null);
            MyGridView gridView = (MyGridView) view
                    .findViewById(R.id.gridview);
			// The cast requires the grid in family_details_gridview to sit inside a
			// RelativeLayout; the -3 px side margins widen it slightly past its parent.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)gridView.getLayoutParams();
			params.setMargins(-3, 0,-3, 0);
			gridView.setLayoutParams(params);
            gridView.setNumColumns(3);
            gridView.setVerticalSpacing(2);
            gridView.setHorizontalSpacing(2);

            pageViews.add(view);
			// Only the last page uses the list size as its end, so a short final page does not
			// read past the list.
			if(i==pageCount-1){
				LabelAdapter infoAdapter = new LabelAdapter(this, itemStatuses.subList(i*12, itemStatuses.size()));
				gridView.setAdapter(infoAdapter);
			}else{
				LabelAdapter infoAdapter = new LabelAdapter(this, itemStatuses.subList(i*12, (i+1)*12));
				gridView.setAdapter(infoAdapter);
			}
            gridView.setOnItemClickListener(new LabelItemClickListener(this));
        }
        initPageIndicator();
    }

    /**
     * Dots are built only while the layout is empty, so later calls keep the first set of dots and
     * the pageIndicators array sized by the first pageCount. Each dot is 10 by 10 px with a 5 px
     * left gap, and the first one starts highlighted.
     */
    private void initPageIndicator() {
        if (indicatorLayout.getChildCount() == 0) {
            pageIndicators = new ImageView[pageCount];
            for (int i = 0; i < pageIndicators.length; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
                lp.setMargins(5, 0, 0, 0);
                imageView.setLayoutParams(lp);
                pageIndicators[i] = imageView;
                if (i == 0) {
                    pageIndicators[i].setBackgroundResource(R.drawable.icon_point_pressed);
                } else {
                    pageIndicators[i].setBackgroundResource(R.drawable.icon_point_normal);
                }
                indicatorLayout.addView(imageView);
            }
        }
    }

    /**
     * 高亮当前页的指示点
     */
    final void selectPageIndicator(int page) {
        // Highlights the dot at the given page and resets all the others; a page outside the array
        // leaves every dot in its normal state.
        for (int i = 0; i < pageIndicators.length; i++) {
            if (i == page) {
                pageIndicators[i].setBackgroundResource(R.drawable.icon_point_pressed);
            } else {
                pageIndicators[i].setBackgroundResource(R.drawable.icon_point_normal);
            }
        }
    }

    private void bindListeners() {
        addressLayout.setOnClickListener(this);
        labelButton.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        tencentIcon.setOnClickListener(this);
        pyqIcon.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeAddressButton.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher140(this, contentEdit, shareCountText));
        labelPager.setOnPageChangeListener(new PageChangeListener(this));
        photoGrid.setOnItemClickListener(new ItemClickListener(this));
        // A single click listener serves both the activity's views and the photo dialog's buttons,
        // and the switch in onClick tells them apart by view id.
        contentEdit.setOnTouchListener(new ScrollTouchListener(this));
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this).setTitle("稍等一下").setMessage("吃货，美食还没发表出来分享给伙伴们，就要离开吗？")
                .setPositiveButton("不想发了", new ExitClickListener(this))
                .setNegativeButton("点错了", null).show();

    }

    /**
     * The capture is written to a timestamped file in the cache folder, so that repeated shots do
     * not overwrite each other.
     */
    private void openCamera() {
        portraitFile = null;
        portraitFile = new File(getCacheFolder(), "portrait_" + System.currentTimeMillis());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(portraitFile));
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    private void openWaterCamera() {
        Intent intent = new Intent(this, WaterCameraActivity.class);
        // The isPublish flag tells WaterCameraActivity it was opened from publishing; its result
        // must carry a path extra.
        intent.putExtra("isPublish", true);
        startActivityForResult(intent, waterCameraRequestCode);
    }

    /**
     * Uses the external cache directory when one is available and not empty, and otherwise falls
     * back to internal cache.
     */
    private String getCacheFolder() {
        String cacheFolder = null;
        if (getExternalCacheDir() != null)
            cacheFolder = getExternalCacheDir().getAbsolutePath();
        return TextUtils.isEmpty(cacheFolder) ? getCacheDir().getAbsolutePath() : cacheFolder;
    }

    /**
     * Empty text is checked before photos, so a post with neither shows only the text message.
     */
    private void publish() {
        Log.i("PublishFood","点击发布");
        String content = contentEdit.getText().toString();
        if (content == null || content.length() == 0)
            Toast.makeText(getApplicationContext(), "发布内容不能为空！", Toast.LENGTH_SHORT).show();
        else if (imagePaths == null || imagePaths.size() == 0)
            Toast.makeText(getApplicationContext(), "图片至少发布一张", Toast.LENGTH_SHORT).show();
        else {
			// The task runs after this activity has finished. The notification is shown right
			// away; the task sends the refresh broadcast once its preview post is built.
			new PublishTask(PublishFoodActivity.this).execute(content);
            // The notification uses tag publish and id 1; these are the values needed later to
            // replace or cancel it.
            showNotification("publish", 1, "话题发表中...");
            finish();
        }
    }
	/**
	 * 点击发布完毕后,发送广播刷新列表
	 */
    void sendBroadcast(String action){
        // Carries whatever familyFood holds under the key publishFood. The broadcast goes through
        // LocalBroadcastManager, so only receivers inside this app process get it.
        Log.i("PublishFood", "发送广播");
        Intent intent = new Intent();
        intent.putExtra("publishFood", familyFood);
        intent.setAction(action);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * The Handler is created on the calling thread, so this must run on a thread that has a
     * Looper, such as the main thread. The notification is removed 800 ms later.
     */
    final void scheduleCancel(String tag, int id) {
        new Handler().postDelayed(new CancelNotificationRunnable(this, tag, id), 800);
    }

    /**
     * The notification manager is fetched once and reused. Auto-cancel is off, so the notice stays
     * until it is replaced or cancelled by tag and id.
     */
    void showNotification(String tag, int id, String text) {
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.drawable.icon_app);
        // A content intent is attached only on API level 9 and below; newer versions show the
        // notice without one.
        if (Build.VERSION.SDK_INT <= 9)
            builder.setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(this, PublishFoodActivity.class), 0));

        notificationManager.notify(tag, id, builder.getNotification());
    }

    private boolean weixinSelected = false, pyqSelected = false;

    void sendRequest(boolean isTimeLineCb, IWXAPI wxapi, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// Moments sharing passes true here and gets scene 1; chat sharing passes false and gets
		// scene 0.
		req.scene = isTimeLineCb ? 1 : 0;
		wxapi.sendReq(req);

    }

    /**
     * Registers the app id on every call and builds a webpage message. No request is sent here:
     * the message, scene flag and API go to the listener for the asynchronous image load, and
     * sendRequest is what wraps a finished message into a request.
     */
    private void shareWebpage(final boolean isTimeLineCb, String webPageUrl,
                              final String imagePath, String appName, String content) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this,
                getResources().getString(R.string.wx_app_id));
        wxapi.registerApp(getResources().getString(R.string.wx_app_id));
        WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webPageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = appName;
		msg.description = content;
        ImageLoader.getInstance().loadImage(imagePath, new ShareImageLoadListener(this, msg, isTimeLineCb, wxapi));
    }

    void shareFood(int foodId) {
        Log.i("PublishFood", "分享微博");
        // Builds the shared text by appending the post link, with [id] replaced by the new post id
        // and ?sync added. For foodId 42, [id] becomes 42.
        String content = contentEdit.getText().toString() + getResources().getString(R.string.family_share_url).replace("[id]", foodId + "") + "?sync";
        if (sinaSelected) {
            // Uses imagePaths.get(0), so the list must still hold at least one photo; publish
            // refuses to start with none.
            sinaHelper.publishImage(content, imagePaths.get(0), new WeiboSyncListener(this));
        }
        if (tencentSelected) {
            tencentHelper.publishImage(content, imagePaths.get(0), new WeiboSyncListener(this));
        }
        if (weixinSelected || pyqSelected) {
            String webPageUrl = null;
            String appName = getString(R.string.app_name);
            // Only one WeChat target is used. onClick keeps weixinSelected and pyqSelected from
            // being true together, and chat is checked first.
            if (weixinSelected) {
                webPageUrl = getResources().getString(
                        R.string.family_share_url).replace("[id]", foodId + "") + "?sync";
                shareWebpage(false, webPageUrl, imagePaths.get(0), appName,
                        content);
            } else if (pyqSelected) {
                webPageUrl = getResources().getString(
                        R.string.family_share_url).replace("[id]", foodId + "") + "?sync";
                shareWebpage(true, webPageUrl, imagePaths.get(0), appName,
                        content);
            }
        }
    }

    /**
     * Turning Sina on marks it selected before authorization finishes, while Tencent below stays
     * unselected until its token is valid.
     */
    private void toggleSina() {
        Log.i("PublishFood", "sina  " + sinaSelected);
        if (sinaSelected) {
            sinaIcon.setBackgroundResource(R.drawable.icon_sinaweibo_normal);
            sinaSelected = false;
        } else {
            sinaSelected = true;
            if (sinaHelper.isAccessTokenValid())
                sinaIcon.setBackgroundResource(R.drawable.icon_sinaweibo_pressed);
            else
                sinaHelper.authorize(new SinaWeiboListener(this));
        }
    }

    private void toggleTencent() {
        if (tencentSelected) {
            tencentIcon.setBackgroundResource(R.drawable.icon_txweibo_normal);
            tencentSelected = false;
        } else if (tencentHelper.isAccessTokenValid()) {
            tencentSelected = true;
            tencentIcon.setBackgroundResource(R.drawable.icon_txweibo_pressed);
        } else
            tencentHelper.authorize(new TencentWeiboListener(this));
    }

    /**
     * Gives the grid a new adapter over the same list, rather than notifying the old one.
     */
    public void refreshPhotos() {
        photoAdapter = new PublishPhotoAdapter(getApplicationContext(), imagePaths);
        photoGrid.setAdapter(photoAdapter);
    }

    MapSearcher mapSearcher = new MapSearcher();
    /** location选中的索引 */
    int locationIndex = -1;
    int locationStep = 1 ;
    String locationName, locationAddress;
    FoodLocationDialog foodLocationDialog;
    /**
     * Called with the chosen place; the name is shown, and index and address are kept so the
     * dialog can reselect the same place.
     */
    public void setLocation(int index, String name, String address) {
        locationIndex = index;
        locationAddress = address;
        locationName = name;
        addressText.setText(name);
        addressText.setTextColor(getResources().getColor(R.color.publish_label_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                showExitDialog();
                break;
            case R.id.layout_address:
                // The place dialog is reused across opens unless it has never been made or its POI
                // list came back empty, in which case it is rebuilt with the current coordinates
                // and city.
                if (foodLocationDialog == null || foodLocationDialog.poiList.size() == 0)
                    foodLocationDialog = new FoodLocationDialog(this, locationIndex, longitude, latitude, city);
                foodLocationDialog.setSelectedIndex(locationIndex);
                foodLocationDialog.show();
                // Sets the slide animation on the window attributes after show().
                foodLocationDialog.getWindow().getAttributes().windowAnimations = R.style.verticalWindowAnimation;
                break;
            case R.id.img_close_address:
                addressText.setText("请选择地点..");
                addressText.setTextColor(getResources().getColor(R.color.publish_label_normal_color));
                locationIndex = -1;
                locationName = locationAddress = null;
                break;
            case R.id.btn_label:
                Log.i("PublishFood", "label OnClick!!!");
                // Opening the pager rebuilds all label pages and gives the pager a new adapter;
                // closing only hides the pager and resets the button colour.
                if (labelPager.getVisibility() == View.INVISIBLE) {
                    initLabels();
                    labelPager.setVisibility(View.VISIBLE);
                    indicatorLayout.setVisibility(View.VISIBLE);
                    labelPager.setOffscreenPageLimit(3);
                    labelPager.setAdapter(new ExpressionPagerAdapter(pageViews));
                } else {
                    labelButton.setTextColor(getResources().getColor(R.color.publish_label_normal_color));
                    labelPager.setVisibility(View.INVISIBLE);
                    indicatorLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.img_sina:
                toggleSina();
                break;
            case R.id.img_weiXin:
                // WeChat chat and Moments are mutually exclusive: selecting one clears the other
                // and its icon.
                if (weixinSelected) {
                    weixinSelected = false;
                    weixinIcon.setBackgroundResource(R.drawable.icon_txmicro_normal);
                } else {
                    if (pyqSelected) {
                        pyqSelected = false;
                        pyqIcon.setBackgroundResource(R.drawable.icon_pyq_normal);
                    }

                    weixinSelected = true;
                    weixinIcon.setBackgroundResource(R.drawable.icon_txmicro_pressed);
                }
                break;
            case R.id.img_tencent:
                toggleTencent();
                break;
            case R.id.img_pyq:
                if (pyqSelected) {
                    pyqSelected = false;
                    pyqIcon.setBackgroundResource(R.drawable.icon_pyq_normal);
                } else {
                    if (weixinSelected) {
                        weixinSelected = false;
                        weixinIcon.setBackgroundResource(R.drawable.icon_txmicro_normal);
                    }
                    pyqSelected = true;
                    pyqIcon.setBackgroundResource(R.drawable.icon_pyq_pressed);
                }
                break;
            case R.id.btn_release:
                // A user id of 0 is treated as not signed in, so login opens and the post stays on
                // screen instead of being published.
                if(UserSession.getUserId(this.getApplicationContext()) == 0) {
                    targetIntent = new Intent(this, LoginActivity.class);
                    startActivity(targetIntent);
                } else{
                    publish();
                }
                break;
            case R.id.et_content:
                Log.i("PublishFood", "scroll--");
                // Scrolls the body 70 dp down so the text field is in view while the keyboard is
                // up.
                scrollView.scrollTo(0, Utils.dpToPx(getApplicationContext(), 70));
                break;
            // The camera, album, watermark and cancel ids belong to the dialog built in
            // showPublishDialog, so albumDialog already exists when they fire.
            case R.id.camera:
                if (!Utils.isSdCardMounted())
                    Toast.makeText(getApplicationContext(), "手机没有SD卡，请插入后再试",Toast.LENGTH_SHORT).show();
                else {
                    albumDialog.dismiss();
                    openCamera();
                }
                break;
            case R.id.album:
                if (!Utils.isSdCardMounted()) {
                    Toast.makeText(getApplicationContext(), "手机没有SD卡，请插入后再试",Toast.LENGTH_SHORT).show();
                } else {
                    targetIntent = new Intent(this, PhotoAlbumActivity.class);
                    if(imagePaths.size() > 0){
                        // Passes the current selection as text. For paths /a.jpg and /b.jpg the
                        // extra is ",[/a.jpg, /b.jpg]", and for an empty list it is "[]".
                        targetIntent.putExtra("pathStr", "," + imagePaths.toString());
                    } else{
                        targetIntent.putExtra("pathStr", imagePaths.toString());
                    }
                    startActivityForResult(targetIntent, albumRequestCode);
                    albumDialog.dismiss();
                }
                break;

            case R.id.water_camera:
                if (!Utils.isSdCardMounted()) {
                    Toast.makeText(getApplicationContext(), "手机没有SD卡，请插入后再试",Toast.LENGTH_SHORT).show();
                } else {
                    albumDialog.dismiss();
                    openWaterCamera();
                }
                break;
            case R.id.cancel:
                albumDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in initLocation.
        locationHelper.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("PublishFood", "requestCode ==" + requestCode);
        // Cancelled or failed results are ignored for every request code, including the Weibo
        // authorization callbacks.
        if(RESULT_OK == resultCode){
            if (albumRequestCode == requestCode) {
                // An album result replaces the whole selection, while the camera and watermark
                // results each append one photo.
                if (data.getStringArrayListExtra("selectImagePath") != null) {
                    Log.i("PublishFood","获得照片进来了  ");
                    ArrayList<String> list = data.getStringArrayListExtra("selectImagePath");
                    imagePaths.clear();
                    imagePaths.addAll(list);
                    refreshPhotos();
                }
            }else  if (cameraRequestCode == requestCode) {
                imagePaths.add(portraitFile.getAbsolutePath());
                refreshPhotos();
            } else if (waterCameraRequestCode == requestCode) {
                String path = data.getStringExtra("path");
                imagePaths.add(path);
                refreshPhotos();
            } else if (32973 == requestCode || 0x3124 == requestCode) {
                sinaHelper.authorizeCallback(requestCode, resultCode, data);
            } else if (4222 == requestCode) {
                tencentHelper.authorizeCallback(requestCode, resultCode, data);
            }
        }
    }

    FamilyFood familyFood;

    boolean sinaSelected = false, tencentSelected = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the preview is open, back animates it closed at selectedIndex, creating the
            // preview adapter first if none exists yet.
            if (hackyViewPager.getVisibility() == View.VISIBLE) {
                if (previewAdapter != null) {
                    previewAdapter.animateClose(selectedIndex);
                } else {
                    previewAdapter = new PreviewPagerAdapter(imagePaths,this,photoGrid, hackyViewPager, container);
                    previewAdapter.animateClose(selectedIndex);
                }
            } else {
                showExitDialog();
            }
            // Back is not passed to super in either branch, so the activity leaves only through
            // the exit dialog.
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 选择照片相册弹出框
     */
    final void showPublishDialog(){
        // The bottom photo dialog is built once and reused; its four buttons report to this
        // activity's onClick.
        if(albumDialog==null){
            albumDialog = new Dialog(this, R.style.Full_Transparent);
            albumDialog.setCanceledOnTouchOutside(true);
            albumDialog.setContentView(R.layout.dialog_publish_album);
            WindowManager.LayoutParams params = albumDialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height =ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.verticalWindowAnimation;
            albumDialog.findViewById(R.id.camera).setOnClickListener(this);
            albumDialog.findViewById(R.id.album).setOnClickListener(this);
            albumDialog.findViewById(R.id.water_camera).setOnClickListener(this);
            albumDialog.findViewById(R.id.cancel).setOnClickListener(this);
        }
        albumDialog.show();
    }
}
