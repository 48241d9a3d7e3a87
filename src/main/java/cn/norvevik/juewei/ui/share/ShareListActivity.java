/*
 * Shows a bottom sheet of share targets and, once the user picks one, hands the caller's intent
 * extras to the chosen channel. onCreate loads the label and name arrays, filters them into
 * ShareTag entries with getTags, lays them out three per row with createView, and slides the panel
 * up. Each click saves the view id in clickId and slides the panel down. onAnimationEnd then reads
 * clickId, runs the matching share method and finishes with no window transition. The weibo
 * targets open ShareEditActivity with merged text, SMS goes through launchIntent, and WeChat
 * builds a webpage message that is sent after its thumbnail loads or fails to load.
 */
package cn.norvevik.juewei.ui.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.norvevik.juewei.wxapi.WXEntryActivity;
import cn.norvevik.jwdde.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择分享方式页面
 * 
 * Intent extra
 * @see SHARE_EXTRA_SUBJECT
 * @see SHARE_EXTRA_TEXT  
 * @see SHARE_EXTRA_WEB_URL
 * @see SHARE_EXTRA_FLAG 
 * @see SHARE_EXTRA_DESKTOP - bool (显示桌面图标)
 * @see SHARE_EXTRA_SMS    -bool  (显示短信)
 */
public class ShareListActivity extends Activity 
	implements OnClickListener, AnimationListener{
	private static final String TAG = ShareListActivity.class.getSimpleName();
	
	public static final String SHARE_EXTRA_SUBJECT = "subject";//主题
	public static final String SHARE_EXTRA_TEXT =  "text";//内容
	public static final String SHARE_EXTRA_IMAGE_URL =  "path";//图片
	public static final String SHARE_EXTRA_WEB_URL =  "url";//链接
	/**
	 * These two keys are also labels in share_tag_labels. getTags compares each label with them to
	 * decide whether to hide that entry.
	 */
	public static final String SHARE_EXTRA_SMS = "sms"; 
	public static final String SHARE_EXTRA_DESKTOP = "desktop";
	public static final String SHARE_EXTRA_FLAG = "flag";
	/**
	 * When this extra is true, the WeChat transaction id ends in "coupon"; otherwise it ends in
	 * nothing.
	 */
	public static final String SHARE_EXTRA_COUPON = "has_chance_to_receive_coupon";
	static final String SHARE_EXTRA_TYPE = "type";
	
	private LinearLayout mContainer;
	/**
	 * These are parallel resource arrays, filled by the first onCreate that finds them null and
	 * then reused by later instances. Entry i of names is the caption for label i.
	 */
	private static String[] labels;
	private static String[] names;
	private ArrayList<ShareTag> tags;
	
	/**
	 * Both maps are keyed by the labels in share_tag_labels. The id becomes the button's view id,
	 * which onAnimationEnd switches on, and the drawable becomes its background.
	 */
	private static HashMap<String, Integer> labelAndIdPair = new HashMap<String, Integer>();
	private static HashMap<String, Integer> labelAndDrawablePair;
	
	static {
		labelAndIdPair.put("sina", R.id.share_sina);
		labelAndIdPair.put("weixin", R.id.share_weixin);
		labelAndIdPair.put("pyq", R.id.share_pyq);
		labelAndIdPair.put("tencent", R.id.share_tencent);
		labelAndIdPair.put("sms", R.id.share_sms);
		labelAndIdPair.put("qq", R.id.share_qq);
		
		labelAndDrawablePair = new HashMap<String, Integer>();
		labelAndDrawablePair.put("sina", R.drawable.sinaweibo_share_store);
		labelAndDrawablePair.put("weixin", R.drawable.txmicro_share_store);
		labelAndDrawablePair.put("pyq", R.drawable.txcircle_share_store);
		labelAndDrawablePair.put("tencent", R.drawable.txweibo_share_store);
		labelAndDrawablePair.put("sms", R.drawable.sms_share_store);
		labelAndDrawablePair.put("qq", R.drawable.txqq_share_store);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_share_list);
		
		if(labels == null) {
			labels = getResources().getStringArray(R.array.share_tag_labels);
		}
		if(names == null) {
			names = getResources().getStringArray(R.array.share_tag_names);
		}
		
		// getTags needs labels and names, and createView reads tags, so these steps must stay in
		// this order.
		tags = getTags();
		
		createView();
		
		// The cancel button and the view with id "view" also go to onClick. Their ids match no
		// share case, so they only play the closing slide and then finish.
		findViewById(R.id.share_cancel).setOnClickListener(this);
		findViewById(R.id.view).setOnClickListener(this);
		
		mContainer = (LinearLayout) findViewById(R.id.share_list_box);
		// The panel starts one of its own heights below its place and slides up to rest over 280
		// ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f); 
        animation.setDuration(280);    
        
        mContainer.startAnimation(animation);
	}
	
	private int getTagIdbyLabel(String label){
		return labelAndIdPair.get(label);
	}
	
	private int getDrawableByLabel(String label){
		return labelAndDrawablePair.get(label);
	}
	
	/**
	 * Builds one ShareTag per label, in resource order. The desktop label is skipped unless the
	 * desktop extra is true (default false), and the sms label is skipped when the sms extra is
	 * false (default true). With no extras, for example, a desktop label is dropped and an sms
	 * label stays.
	 */
	private ArrayList<ShareTag> getTags() {
		ArrayList<ShareTag> tags = new ArrayList<ShareTag>();
		
		boolean showDesktop = getIntent().getBooleanExtra(SHARE_EXTRA_DESKTOP, false);
		boolean showSMS = getIntent().getBooleanExtra(SHARE_EXTRA_SMS, true);
		
		int len = labels.length;
		
		for(int i = 0; i < len; i++) {
			if((labels[i].equals(SHARE_EXTRA_DESKTOP) && !showDesktop)
					|| (labels[i].equals(SHARE_EXTRA_SMS) && !showSMS)) {
				continue;
			}
			
			ShareTag tag = new ShareTag();
			tag.name = names[i];
			tag.id = getTagIdbyLabel(labels[i]);
			tag.drawable = getDrawableByLabel(labels[i]);
			
			tags.add(tag);
		}
		
		return tags;
	}
	
	/**
	 * Lays the tags out in rows of three equal-weight cells, with col counting 1 to 3 within a
	 * row. A row is attached once it holds three cells or the last tag is placed. With five tags,
	 * col runs 1, 2, 3, 1, 2, so rows are added after the third and fifth tags. The second row's
	 * two cells still take a third of the width each, because the weight sum stays 3.
	 */
	private void createView() {		
		LinearLayout container = (LinearLayout) findViewById(R.id.share_tag_container);
		
		int row = tags.size();
		int col;
		LinearLayout rowLayout = null;
		
		for(int i = 0; i < row; i++) {
			col = i % 3 + 1;
			
			if(rowLayout == null) {
				rowLayout = new LinearLayout(this);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setWeightSum(3);
				rowLayout.setBaselineAligned(false);
				// Adds 20dp of bottom padding to each row to space the rows apart.
				int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
	            		  20, getResources().getDisplayMetrics());
				rowLayout.setPadding(0, 0, 0, spacing);
			}
			
			ShareTag tag = tags.get(i);
			 
			LinearLayout colLayout = new LinearLayout(this);
			colLayout.setOrientation(LinearLayout.VERTICAL);
			colLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			ImageButton img = new ImageButton(this);
			// This id is what onClick stores in clickId, so it must match an R.id case in
			// onAnimationEnd for the share to run.
			img.setId(tag.id);
			img.setBackgroundResource(tag.drawable);
			img.setOnClickListener(this);
			colLayout.addView(img, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			TextView tv = new TextView(this);
			tv.setText(tag.name);
			
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 
               		  7, getResources().getDisplayMetrics());
			tv.setPadding(0, margin, 0, 0);
		    colLayout.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    
		    // A width of 0 with weight 1 gives every cell the same share of the row.
		    rowLayout.addView(colLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			
			if(i == row - 1 || col == 3) {
				container.addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// Clearing rowLayout makes the next iteration start a fresh row.
				rowLayout = null;
			}
		}
	}
	
	/**
	 * Builds the bundle used for weibo and SMS. The image path is copied, and the text is the body
	 * followed directly by the link with no separator: text "A" with url "B" gives "AB".
	 */
	private Bundle getWeiboExtras() {
		Intent intent = getIntent();
		
		Bundle original = intent.getExtras();
		Bundle b = new Bundle();
		b.putString(SHARE_EXTRA_IMAGE_URL, original.getString(SHARE_EXTRA_IMAGE_URL));
		
		String content = original.getString(SHARE_EXTRA_TEXT); 
		String url = original.getString(SHARE_EXTRA_WEB_URL);
		
		// A missing text or URL counts as empty, so the URL is kept even when there is no text.
		content = (TextUtils.isEmpty(content) ? "" : content) + (TextUtils.isEmpty(url) ? "" : url);
		b.putString(SHARE_EXTRA_TEXT, content);
		
		return b;
	}
	
	/**
	 * Shows an alert instead of crashing when no installed activity can handle the intent.
	 */
	final void launchIntent(Intent intent) {
        try {
            rawLaunchIntent(intent);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.msg_intent_failed);
            builder.setPositiveButton(R.string.button_ok, null);
            builder.show();
        }
	}
	
	/**
	 * A null intent is ignored. The flag makes the launched activity leave this task when the task
	 * is reset from the launcher.
	 */
	final void rawLaunchIntent(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            Log.d(TAG, "Launching intent: " + intent + " with extras: " + intent.getExtras());
            startActivity(intent);
        }
    }
	
	/**
	 * Both weibo targets open the same editor and differ only in the type extra, which holds a
	 * ShareType name.
	 */
	private void shareToSinaWeibo() {
		Intent itt = new Intent(this, ShareEditActivity.class);
		itt.putExtras(getWeiboExtras());
		itt.putExtra("type", ShareType.SINA.toString());
		startActivity(itt);
	}
	
	private void shareToTencentWeibo() {
		Intent itt = new Intent(this, ShareEditActivity.class);
		itt.putExtras(getWeiboExtras());
		itt.putExtra("type", ShareType.TENCENT.toString());
		startActivity(itt);
	}
	
	/**
	 * Reads the extras again and uses the app name as the title when the subject is empty. It
	 * registers the app id with WeChat and builds a webpage message. isTimeline is true for the
	 * pyq button and false for weixin.
	 */
	private void shareToWeixin(final boolean isTimeline) {
		final Intent intent = getIntent();
		
		final String webpageUrl = intent.getStringExtra(SHARE_EXTRA_WEB_URL);
		String path = intent.getStringExtra(SHARE_EXTRA_IMAGE_URL);
		String subject = intent.getStringExtra(SHARE_EXTRA_SUBJECT);
		final String description = intent.getStringExtra(SHARE_EXTRA_TEXT);
		
		final String title = TextUtils.isEmpty(subject) ? getString(R.string.app_name) : subject;
			
		final IWXAPI api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
		api.registerApp(getResources().getString(R.string.wx_app_id));
		
		//创建网页分享对象
		final WXWebpageObject wxWebObj = new WXWebpageObject();
		wxWebObj.webpageUrl = webpageUrl;
		
		//创建微信媒体消息对象
		final WXMediaMessage wxMediMsg = new WXMediaMessage(wxWebObj);
		wxMediMsg.title = title;
		wxMediMsg.description = description;
		
		// The message is sent from the loader callback whether the image loads or fails, so
		// sharing does not depend on a thumbnail.
		// A local path is loaded as a file:// URI, as ShareEditActivity does.
		if (path != null && !path.contains("http")) {
			path = "file://" + path;
		}
		ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				//设置缩略图
				if(bitmap != null) {
					// Scales the image to 114 px wide and keeps its aspect ratio. A 400x300 image
					// becomes 114x85, since 300/400*114 = 85.5 and the cast truncates it to 85.
					int THUMB_SIZE = 114;
					bitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, 
							(int) (1.0f * bitmap.getHeight() / bitmap.getWidth() * THUMB_SIZE), true);
					// The scaled bitmap is recycled once it is encoded, so it must not be used
					// after this line.
					wxMediMsg.thumbData = bmpToByteArray(bitmap, true);
				}
				
				sendWxMessage(isTimeline, api, wxMediMsg);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				sendWxMessage(isTimeline, api, wxMediMsg);
			}
		});
	}
	
	/**
	 * If WXEntryActivity left a pending transaction, it is taken and cleared so it is used only
	 * once. The message is sent through that request, and exit broadcasts. Otherwise a new request
	 * with a fresh transaction id is sent, with scene 1 when isTimeline is true and 0 otherwise.
	 */
	final void sendWxMessage(boolean isTimeline, IWXAPI api, WXMediaMessage wxMediMsg) {
		if(WXEntryActivity.pendingTransaction != null) {
			e req = new e();
			req.c = WXEntryActivity.pendingTransaction;
			WXEntryActivity.pendingTransaction = null;
			req.d = wxMediMsg;
			
			api.a(req); 
			exit();
		} else {
			//创建微信多媒体分享请求
			SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
			// For example, "webpage" plus the current time in milliseconds plus "coupon" when the
			// coupon extra is true.
			wxReq.transaction = buildTransaction("webpage", 
					getIntent().getBooleanExtra(SHARE_EXTRA_COUPON, false) ? "coupon" : "");
			wxReq.message = wxMediMsg;
			wxReq.scene = isTimeline ? 1 : 0;
			
			api.sendReq(wxReq); 
		}
		
	}
	
	/**
	 * Sends a ready message at once with a thumbnail the caller supplies. isTimeline is always
	 * false here.
	 */
	public   void   shareToWeixin(String webpageUrl, byte[] thumbData, String title, String description) {
		final IWXAPI api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
		api.registerApp(getResources().getString(R.string.wx_app_id));
		
		//创建网页分享对象
		final WXWebpageObject wxWebObj = new WXWebpageObject();
		wxWebObj.webpageUrl = webpageUrl;
		
		//创建微信媒体消息对象
		final WXMediaMessage wxMediMsg = new WXMediaMessage(wxWebObj);
		wxMediMsg.title = title;
		wxMediMsg.description = description;
		wxMediMsg.thumbData = thumbData;
		
		sendWxMessage(false, api, wxMediMsg);
	}
	
	/**
	 * Joins extra, the current time in milliseconds and flag. A null extra is left out rather than
	 * written as "null".
	 */
	public static String buildTransaction(final String extra, String flag){
		return(extra == null) ? (String.valueOf(System.currentTimeMillis()) + flag) : (extra + System.currentTimeMillis() + flag);
	}
	
	/**
	 * Encodes the bitmap as PNG bytes. When needRecycle is true, the bitmap is recycled after it
	 * is compressed.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, 100, output);
		if (needRecycle) bmp.recycle();
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Opens an SMS composer with no recipient, filled with the same merged text the weibo shares
	 * use.
	 */
	private void shareBySMS() {
		Uri smsToUri = Uri.parse( "smsto:" );  
        Intent itt = new Intent(Intent.ACTION_SENDTO, smsToUri);
        itt.putExtra( "sms_body", getWeiboExtras().getString(SHARE_EXTRA_TEXT));
        launchIntent(itt);
	}
	
	@Override
	public void onBackPressed() {
		// Back acts like Cancel, so the panel slides out before the page closes.
		findViewById(R.id.share_cancel).performClick();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		switch (clickId) {
		case R.id.share_sina:
			shareToSinaWeibo();
			break;
		case R.id.share_tencent:
			shareToTencentWeibo();
			break;
		case R.id.share_pyq:
			shareToWeixin(true);
			break;
		case R.id.share_weixin:
			shareToWeixin(false);
			break;
		case R.id.share_sms:
			shareBySMS();
			break;
		default:
			break;
		}
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	private void exit() {
		// Sends this action as a local broadcast, so only receivers registered in this process get
		// it.
		Intent intent = new Intent("android.action.jw.exit");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Holds the id of the last clicked view, which is read when the closing animation ends.
	 */
	private int clickId;


	@Override
	public void onClick(View v) {
		clickId = v.getId();
		
		// Slides the panel down by its own height. Fill-after keeps it off screen until finish,
		// and this activity receives onAnimationEnd.
		TranslateAnimation animation = new TranslateAnimation(//控件移动
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(280);
        animation.setFillAfter(true);
        animation.setAnimationListener(this);
        
        mContainer.startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Holds one grid entry: its caption, the view id for its button and its background drawable
	 * resource.
	 */
	static class ShareTag {
		String name;
		int id;
		int drawable;
	}
}
