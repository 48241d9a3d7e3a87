/*
 * Shows a web page passed in the launching Intent, in one of two modes picked by the "type" extra.
 * Shop mode has a toolbar to close, share, reload and move through the page history. Jigsaw mode
 * has its own title bar and a guidance image shown once, and it reloads the page when the device
 * is shaken. onCreate starts ShopLocationFetcher on a separate thread and then calls initViews,
 * which reads the extras, configures and loads the WebView and wires up the mode's buttons.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.norvevik.common.CacheManager;
import cn.norvevik.common.UrlEncoder;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.share.ShareListActivity;
import cn.norvevik.juewei.util.PreferenceHelper;
import cn.norvevik.jwdde.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于控制用户访问的具体内容
 *
 */
public class StreetShopActivity extends BaseSwipeActivity implements SensorEventListener, View.OnClickListener {
	/**
	 * Values of the "type" extra; any value other than TYPE_JIGSAW gets the shop layout.
	 */
	public static int TYPE_JIGSAW = 0;
	public static int TYPE_SHOP = 1;
	/**
	 * Chunk size for readStream.
	 */
	public static int BUFFER_SIZE = 1024;
	WebView webView;
	private ImageView cancelButton;
	private ImageView shareButton;
	private ImageView refreshButton;
	private ImageView backButton;
	private ImageView nextButton;
	private ImageView jigsawBackButton;
	private ImageView jigsawShareButton;
	private ImageView guidanceView;

	/**
	 * 传感器管理
	 */
	private SensorManager sensorManager = null;
	private Vibrator vibrator = null;
	
	/**
	 * Used as the location parameter in the jigsaw share link.
	 */
	String city;
	
	/**
	 * 点击的是快乐拼图还是美食推荐
	 */
	private int type = TYPE_SHOP;

	/**
	 * 文件路径，用于分享
	 */
	String path = "";

	/**
	 * url 从Shop界面传递过来 ，这个地址是模板的URL
	 */
	private String url;


	/**
	 * 展示图片的URL
	 */
	private String image;
	/**
	 * 美食
	 */
	private int shopId;
    /**
     * Collects the whole stream in 1024-byte chunks and decodes it as UTF-8 only once at the end,
     * so a multi-byte character split across two chunks still decodes correctly. The stream is not
     * closed here.
     */
    public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		
		while (true) {
			int read = is.read(buffer, 0, BUFFER_SIZE);
			
			if (read == -1) {
				break;
			}
			
			bo.write(buffer, 0, read);
		}
		
		return new String(bo.toByteArray(), "utf-8");
	}
    
	/**
	 * 配置WebView
	 * @param settings
	 */
    private void configureWebSettings(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLightTouchEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		// HTML5 caches
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		// The HTML5 app cache lives in a subfolder of the app's external cache directory.
		File file = this.getExternalCacheDir();
		settings.setAppCachePath(new File(file, "vidio").getPath());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 10 MiB: 1024 * 1024 * 10 = 10,485,760 bytes.
		settings.setAppCacheMaxSize(1024*1024*10);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setGeolocationEnabled(true);
		
		File dir = new File(getExternalCacheDir(), "locationDB");
		
		if (dir.exists() == false) {
			// mkdir creates only this last folder, so the external cache directory itself must
			// already exist.
			dir.mkdir();
		}
		settings.setGeolocationDatabasePath(dir.getAbsolutePath());
	}
	
    public void loadInBackground() {
		new Thread(new ShopLocationFetcher(this)).start();
    }

	public void initViews() {
		url = getIntent().getStringExtra("url");
		image = getIntent().getStringExtra("image");
		// A missing id becomes 0, which then goes into the share link.
		shopId = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", TYPE_SHOP);
		// A missing or empty url falls back to a fixed product page.
		if (url == null || "".equals(url)) {
			url = "http://detail.tmall.com/item.htm?spm=a2106.m5511.1000384.1.51ZhCV&id=35876146991&source=dou&scm=1029.newlist-0.1.50010550&ppath=20000%3A92540&sku=20000%3A92540&ug=";
		}
		
		Log.i("norvevik", "加载  " + url);

		webView = (WebView) findViewById(R.id.street_shop_web);
        webView.setWebViewClient(new ShopWebViewClient(this));
        webView.setWebChromeClient(new ShopWebChromeClient(this));
        configureWebSettings(webView.getSettings());
		webView.loadUrl(url);

		View jigsawViews = findViewById(R.id.happy_jigsaw_title);
		View shopViews = findViewById(R.id.street_shop_title);
		//初始化页面显示
		if (type == TYPE_JIGSAW) {
			//初始化提示页面
			guidanceView = (ImageView)findViewById(R.id.street_shop_guidance);
			guidanceView.setOnClickListener(this);
			// The guidance image shows only on the first jigsaw visit; the flag is saved as soon
			// as it is shown.
			if(PreferenceHelper.getBoolean(this, "guidance")){
				guidanceView.setVisibility(View.GONE);
			}else{
				guidanceView.setVisibility(View.VISIBLE);
				PreferenceHelper.putBoolean(this, "guidance", true);
			}
			
			
			// 初始化传感器
			sensorManager = (SensorManager) this
					.getSystemService(Context.SENSOR_SERVICE);
			// 获取震动实例
			vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			// sensorManager and vibrator, set just above, exist only in jigsaw mode, which is why
			// every sensor call checks the mode first.
			shopViews.setVisibility(View.GONE);
			jigsawShareButton = (ImageView) findViewById(R.id.happy_jigsaw_fen);
			jigsawBackButton = (ImageView) findViewById(R.id.happy_jigsaw_back);

			jigsawBackButton.setOnClickListener(this);
			jigsawShareButton.setOnClickListener(this);
		} else {
			jigsawViews.setVisibility(View.GONE);
			// 初始化组件
			cancelButton = (ImageView) findViewById(R.id.street_shop_cencle);
			shareButton = (ImageView) findViewById(R.id.street_shop_share);
			refreshButton = (ImageView) findViewById(R.id.street_shop_refresh);
			backButton = (ImageView) findViewById(R.id.street_shop_back);
			nextButton = (ImageView) findViewById(R.id.street_shop_next);

			// 绑定监听器
			cancelButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
		}
	}



	@Override
	public void finish() {
        // Removes the files directly inside the shared cache directory before closing. Any
        // failure, such as listFiles returning null for a missing directory, is swallowed so the
        // activity still finishes.
        try{
        	//清除缓存目录的文件
        	File file = new File(CacheManager.CACHE_PATH);
        	File[] files = file.listFiles();
        	for(File f : files){
        		f.delete();
        	}
        } catch(Exception e){	       
        }
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 以下为非欢乐拼图模式中的点击事件
		case R.id.street_shop_cencle:
			// 关闭
			finish();
			break;
		case R.id.street_shop_share:
			// 分享
			Intent intent = new Intent(this, ShareListActivity.class);
			Bundle bundle = new Bundle();
			// The share link template holds an "[id]" placeholder that is replaced by the shop id:
			// with id 42, "[id]" becomes "42".
			bundle.putString("url", getResources().getString(R.string.family_share_url).replace("[id]", shopId+""));
			bundle.putString("path", image); // 分享店铺展示图片作为缩略图
			bundle.putString("text", getResources().getString(R.string.family_share_sentence));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in, 0);
			break;
		case R.id.street_shop_refresh:
			// 刷新
			webView.reload();
			break;
		case R.id.street_shop_back:
			// 后退
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.street_shop_next:
			if (webView.canGoForward()) {
				webView.goForward();
			}
			// 前进
			break;

		// 以下为欢乐拼图模式中事件
		case R.id.happy_jigsaw_fen:
			// 分享
			Intent intent2 = new Intent(this, ShareListActivity.class);
			// 欢乐拼图分享的是一个URL，这个URL是经过参数模板化的，即 已经能针对用户生成一个生成的分析链接
			intent2.putExtra("url", url + "&" + "share" + "&" + "location=" + UrlEncoder.encode(city + "市"));
			// 利用地址缓存中的图片进行分享
			intent2.putExtra("path", path);
			intent2.putExtra("text", getResources().getString(R.string.street_share_sentence));
			startActivity(intent2);
			overridePendingTransition(R.anim.push_bottom_in, 0);

			break;
		case R.id.happy_jigsaw_back:
			finish();
			break;
		case R.id.street_shop_guidance:
			guidanceView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setSwipeBackEnable(false);
		setContentView(R.layout.activity_shop);
		// The background fetch starts before initViews, so it runs while the page loads.
		loadInBackground();
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (type == TYPE_JIGSAW) {
			// No null check is needed here, because in jigsaw mode initViews has already set
			// sensorManager.
			sensorManager.unregisterListener(this);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (type == TYPE_JIGSAW) {
			if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (type == TYPE_JIGSAW) {
			if (sensorManager != null) {
				// Listening only from onResume until onPause limits shake reloads to the time the
				// page is in front.
				sensorManager.registerListener(this, sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
		super.onResume();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Fires when any axis passes 16 m/s², well above the roughly 9.8 of gravity at rest:
			// readings (3, 17.2, 5) trigger it, and (0, 9.8, 0) do not.
			if ((Math.abs(values[0]) > 16)
					|| Math.abs(values[1]) > 16
					|| Math.abs(values[2]) > 16) {
				vibrator.vibrate(100);

				// Reloads the url from the Intent rather than the current page, so a shake starts
				// the jigsaw page over.
				webView.loadUrl(url);
			}
		}
	}
	@Override
	protected void onStop() {
		if (type == TYPE_JIGSAW) {
			if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
		}
		super.onStop();
	}
}
