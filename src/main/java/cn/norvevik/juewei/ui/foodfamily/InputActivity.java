/*
 * Hosts a text-entry screen for posting a comment, with an expression panel, a photo panel and a
 * row of attached photo previews. onCreate binds the views, builds the paged expression grids from
 * reflected drawable ids, and opens in the mode given by the "type" extra. Photos come back from
 * the album or camera activities through onActivityResult and are added to the preview strip and
 * to selectedPaths. Those two are kept at the same indices so a delete tag points at both. Send
 * returns the text and image paths as the activity result, but only for a logged-in user.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvevik.component.FlipViewPager;
import cn.norvevik.juewei.ui.foodstreet.MaxLengthWatcher;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.BitmapUtils;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;
import cn.norvevik.res.DrawableIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class InputActivity extends Activity implements android.view.View.OnClickListener {
	private ImageView imgPhoto,imgEmoji,imgText;
	public Button btnPhotoAlbum, btnTakePhoto,btnSend;
	LinearLayout layoutIndicator;
	private LinearLayout layoutImages;
	RelativeLayout layoutPhotos;
	FlipViewPager viewPager;
	private RelativeLayout layoutMain;
	public EditText contentInput;
	/**
	 * One dot per expression page, built by initIndicators and recoloured by updateIndicator.
	 */
	private ImageView[] indicatorViews;
	int pageCount;
	int selectedPage = 0;
	/**
	 * Page size used to slice expressionIds. With 105 ids: 105 / 27 = 3 remainder 24, so there are
	 * 4 pages and the last holds 24.
	 */
	int expressionsPerPage = 27;
	Context context;
	List<Integer> expressionIds;
	private List<View> pageViews;
	LayoutInflater inflater;
	String[] expressionNames;
	private int inputType;
	private Intent resultIntent;
	/**
	 * Kept at the same indices as the children of layoutImages, so the tag on a delete button
	 * indexes both.
	 */
	private ArrayList<String> selectedPaths=new ArrayList<String>();//选中的图片路径
	
	/**
	 * Marks only the dot at index as pressed and every other dot as normal; an index outside the
	 * array leaves all dots normal.
	 */
	void updateIndicator(int index) {
		for (int i = 0; i < indicatorViews.length; i++) {
			if (i == index) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.icon_point_pressed);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.icon_point_normal);
			}
		}
	}

	void insertExpression(SpannableString ss) {
		// The span goes in at the cursor, and the cursor is then moved past it. For example,
		// cursor 10 plus a 6-char span gives 16, which is at most 140, so it is inserted and the
		// cursor lands at 16. Cursor 138 plus 6 gives 144, so only the toast shows.
		int index = contentInput.getSelectionStart();
		if(ss.length()+index<=140){
			Editable et = contentInput.getText();
			et.insert(index, ss);
			contentInput.setText(et);
			contentInput.setSelection(index + ss.length());
		}else{
			Toast.makeText(context, "打这么多字，休息下喝口水吧--！", 1000).show();
		}
	}
	
	private void bindViews() {
		imgPhoto = (ImageView) findViewById(R.id.img_photo);
		imgText = (ImageView) findViewById(R.id.img_text);
		imgEmoji = (ImageView) findViewById(R.id.img_biao);
		btnPhotoAlbum = (Button) findViewById(R.id.btn_PhotoAlbum);
		btnTakePhoto = (Button) findViewById(R.id.btn_takePhoto);
		btnSend=(Button)findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);
		contentInput = (EditText) findViewById(R.id.et_input_content);
		contentInput.setOnClickListener(this);
		// Caps typed text at 140 chars, the same limit insertExpression checks for inserted spans.
		contentInput.addTextChangedListener(new MaxLengthWatcher(context, 140, contentInput));
		layoutImages = (LinearLayout) findViewById(R.id.layout_images);
		layoutPhotos = (RelativeLayout) findViewById(R.id.layout_photos);
		viewPager = (FlipViewPager) findViewById(R.id.image_viewPager);
		layoutIndicator = (LinearLayout) findViewById(R.id.layoutView);
		layoutMain=(RelativeLayout)findViewById(R.id.layout_main);
	}
	
	/**
	 * Pages must be loaded before the adapter is set, since the adapter takes pageViews.
	 */
	private void setupViewPager() {
		loadExpressionPages();
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new ExpressionPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new ExpressionPageListener(this));
	}
	
	private void loadExpressionPages() {
		pageViews = new ArrayList<View>();
		expressionIds = loadExpressionIds();
		// Ceiling division: a partial last page adds one page. When no ids load, the count is 0,
		// so no pages or dots are built.
		pageCount = expressionIds.size() / expressionsPerPage;
		if (expressionIds.size() % expressionsPerPage != 0) {
			pageCount++;
		}
		Log.i("foodapp", "页数" + pageCount);
		// 当前页
		View currentPageView = null;
		GridView currentGridView = null;
		ExpressionAdapter currentAdapter = null;
		for (int i = 0; i < pageCount; i++) {
			currentPageView = inflater.inflate(R.layout.family_details_gridview, null);
			currentGridView = (GridView) currentPageView.findViewById(R.id.gridview);
			// Centres each grid in its page; the cast assumes the gridview's parent in the page
			// layout is a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentGridView.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			currentGridView.setLayoutParams(params);
			currentGridView.setNumColumns(7);
			currentGridView.setVerticalSpacing(12);
			currentGridView.setHorizontalSpacing(0);
			pageViews.add(currentPageView);
			// The last page runs to the end of the list, so it may hold fewer than
			// expressionsPerPage items. Earlier pages take exactly one full slice each.
			if (i == pageCount - 1) {
				currentAdapter = new ExpressionAdapter(this,
						expressionIds.subList(i
								* expressionsPerPage, expressionIds.size()));
			} else {
				currentAdapter = new ExpressionAdapter(this,
						expressionIds.subList(i * expressionsPerPage, (i + 1)
								* expressionsPerPage));
			}
			currentGridView.setAdapter(currentAdapter);
			// All pages share one click listener.
			currentGridView.setOnItemClickListener(itemClickListener);
		}
		initIndicators();
	}
	
	private void initIndicators() {
		// Dots are only built while the container is empty, so a second call does not add a second
		// row. The first dot starts pressed to match selectedPage 0.
		if (layoutIndicator.getChildCount() == 0) {
			indicatorViews = new ImageView[pageCount];
			ImageView currentImageView;
			LinearLayout.LayoutParams params;
			for (int i = 0; i < indicatorViews.length; i++) {
				currentImageView = new ImageView(context);
				// Size and margins are plain pixel values.
				params = new LinearLayout.LayoutParams(10, 10);
				params.setMargins(5, 5, 5, 5);
				currentImageView.setLayoutParams(params);
				indicatorViews[i] = currentImageView;
				if (i == 0) {
					indicatorViews[i]
							.setBackgroundResource(R.drawable.icon_point_pressed);
				} else {
					indicatorViews[i]
							.setBackgroundResource(R.drawable.icon_point_normal);
				}
				layoutIndicator.addView(indicatorViews[i]);
			}
		}
	}
	
	/**
	 * Reads the static int fields expression_1 through expression_105 of DrawableIds by
	 * reflection, keeping the numeric order. Any field that is missing or whose value does not
	 * parse as an int is skipped after a stack trace. The list can therefore hold fewer than 105
	 * ids.
	 */
	private List<Integer> loadExpressionIds() {
		List<Integer> list = new ArrayList<Integer>();
		Class<DrawableIds> clsType = DrawableIds.class;
		for (int i = 1; i <= 105; i++) {
			try {
				Field field = clsType.getDeclaredField("expression_" + i);
				// get(null) reads a static field; its value is turned into text and parsed back to
				// an int.
				String folderText = field.get(null).toString();
				list.add(Integer.parseInt(folderText));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			}catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private OnItemClickListener itemClickListener = new ExpressionItemClickListener(this);
	
	private void setListeners() {
		imgEmoji.setOnClickListener(this);
		imgPhoto.setOnClickListener(this);
		imgText.setOnClickListener(this);
		btnPhotoAlbum.setOnClickListener(this);
		btnTakePhoto.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		contentInput.setOnClickListener(this);
		// Touches on the main layout go to InputTouchListener.
		layoutMain.setOnTouchListener(new InputTouchListener(this));
	}
	
	/**
	 * Passes the current selection to the album so it opens with those photos already marked.
	 */
	private void openPhotoAlbum(){
		Intent photoAlbumIntent = new Intent(context, PhotoAlbumActivity.class);
		if(selectedPaths.size()>0){
			// A leading comma is added when paths exist. PhotoAlbumActivity strips the brackets
			// and spaces and prefixes "@", so PhotoGridAdapter.selectedPaths becomes "@,a,b". Each path then has a
			// comma on both sides except the last.
			photoAlbumIntent.putExtra("pathStr", ","+selectedPaths.toString());
		}else{
			// An empty list prints as "[]", which the album reduces to "@", meaning no selection.
			photoAlbumIntent.putExtra("pathStr", selectedPaths.toString());
		}
		// The request code picks the branch in onActivityResult.
		startActivityForResult(photoAlbumIntent, requestAlbum);
	}
	private void openCamera(){
		Intent intentCamera=new Intent(this,WaterCameraActivity.class);
		intentCamera.putExtra("isPublish", true);
		startActivityForResult(intentCamera, requestCamera);
	}
	
	/**
	 * Returns to plain text entry by hiding both panels. Each view is null-checked first, so this
	 * can run before bindViews has set them.
	 */
	public void showTextInput() {
		if(layoutPhotos!=null){
			layoutPhotos.setVisibility(View.GONE);
		}
		if(layoutIndicator!=null){
			layoutIndicator.setVisibility(View.GONE);
		}
		if(viewPager!=null){
			viewPager.setVisibility(View.GONE);
		}
		if(imgPhoto!=null){
			imgPhoto.setVisibility(View.VISIBLE);
		}
		if(imgText!=null){
			imgText.setVisibility(View.GONE);
		}
	}
	/**
	 * The delete button's tag is the child count before the add, which is the new preview's index.
	 * This must match the index the path will get in selectedPaths, so addPhoto adds the preview
	 * before the path.
	 */
	public void addPhotoPreview(Bitmap bitmap){
		View photoView=inflater.inflate(R.layout.family_input_photos, null);
		ImageView imgPhoto=(ImageView)photoView.findViewById(R.id.imgPhoto);
		ImageView imgDelete=(ImageView)photoView.findViewById(R.id.img_delete);
		imgDelete.setTag(layoutImages.getChildCount());
		imgDelete.setOnClickListener(this);
		imgPhoto.setImageBitmap(bitmap);
		layoutImages.addView(photoView);
	}
	public void addPhoto(String path){
		//获得照片缩略图
		Bitmap bitmap=BitmapUtils.decodeThumbnail(path, 100, 100);
		addPhotoPreview(bitmap);
		selectedPaths.add(path);
	}
	
	/**
	 * Closes whichever panels are open and returns true only when neither the photo panel nor the
	 * expression pager was visible. That true tells the back key it may close the activity.
	 */
	public boolean hideExpressionPanel(){
		boolean closeSelf=true;
		
		if(layoutPhotos.getVisibility()==View.VISIBLE){
			layoutPhotos.setVisibility(View.GONE);
			closeSelf=false;
			imgText.setVisibility(View.INVISIBLE);
			imgPhoto.setVisibility(View.VISIBLE);
		}
		
		if(viewPager.getVisibility()==View.VISIBLE){
			viewPager.setVisibility(View.GONE);
			layoutIndicator.setVisibility(View.GONE);
			closeSelf=false;
		}
		return closeSelf;
	}
	
	private final int requestCamera=101;
	private final int requestAlbum=100;
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs the request code and whether data is null.
		Log.i("foodapp", "resultCode  "+requestCode+"==="+(data==null));
		if(resultCode==Activity.RESULT_OK && data!=null){
			// The album returns the whole selection, not just new picks, so both the list and the
			// previews are cleared and rebuilt from it.
			if(requestCode==requestAlbum && data.getStringArrayListExtra("selectImagePath")!=null){
				ArrayList<String> paths=data.getStringArrayListExtra("selectImagePath");
				selectedPaths.clear();
				Log.i("foodapp", "获得照片进来了  "+paths.size());
				layoutImages.removeAllViews();
				for(String path : paths){
					addPhoto(path);
				}
			}
			// The camera returns a single path, which is appended to the current photos.
			if(requestCode==requestCamera){
				String path=data.getStringExtra("path");
				addPhoto(path);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_photo:
			Utils.hideKeyboard(context, contentInput);
			Handler handler = new Handler();
			// ShowViewRunnable runs 50 ms after this handler. The visibility changes below run at
			// once.
			handler.postDelayed(new ShowViewRunnable(InputActivity.this), 50);
			imgText.setVisibility(View.VISIBLE);
			imgPhoto.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.GONE);
			layoutIndicator.setVisibility(View.GONE);
			break;
		case R.id.img_biao:
			imgText.setVisibility(View.GONE);
			imgPhoto.setVisibility(View.VISIBLE);
			Utils.hideKeyboard(context, contentInput);
			Handler handler2 = new Handler();
			handler2.postDelayed(new ShowPanelsRunnable(InputActivity.this), 50);
			layoutPhotos.setVisibility(View.GONE);
			break;
		case R.id.btn_send:
			resultIntent=new Intent();
			Log.i("foodapp", "点击评论  "+UserSession.loadUser(getApplicationContext()));
			// With no saved user, the login screen opens and this activity stays open with its
			// text kept.
			if(UserSession.loadUser(getApplicationContext())==null){
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intentLogin=new Intent(this,LoginActivity.class);
				startActivity(intentLogin);
			}else{
				String content = contentInput.getText().toString();
				// Sending needs either some text or at least one photo.
				if(content.equals("") && selectedPaths.size()==0){
					Toast.makeText(getApplicationContext(), "亲，您还什么评论都没写！", Toast.LENGTH_SHORT).show();
				}else{
					layoutPhotos.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					layoutIndicator.setVisibility(View.GONE);
					resultIntent.putExtra("content",content);
					// Passes the list itself as the images extra.
					resultIntent.putStringArrayListExtra("images", selectedPaths);
					setResult(Activity.RESULT_OK, resultIntent);
					InputActivity.this.finish();
				}
			}
			break;
		case R.id.et_input_content:
			layoutPhotos.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			layoutIndicator.setVisibility(View.GONE);
			imgPhoto.setVisibility(View.VISIBLE);
			imgText.setVisibility(View.GONE);
			break;
		case R.id.img_text:
			imgText.setVisibility(View.GONE);
			imgPhoto.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			layoutPhotos.setVisibility(View.GONE);
			Utils.showSoftKeyboard(context, contentInput);
			break;
		case R.id.btn_takePhoto:
			openCamera();
			break;
		case R.id.btn_PhotoAlbum:
			openPhotoAlbum();
			break;
		case R.id.img_delete:
			// The tag is this preview's current index. After it is removed, each later preview's
			// tag drops by one so tags still match positions. For example, with tags 0,1,2,
			// deleting 1 leaves two previews tagged 0 and 1.
			int i=(Integer)v.getTag();
			layoutImages.removeViewAt(i);
			selectedPaths.remove(i);
			for(int k=i;k<layoutImages.getChildCount();k++){
				View view=layoutImages.getChildAt(k);
				ImageView img=(ImageView)view.findViewById(R.id.img_delete);
				img.setTag((Integer)img.getTag()-1);
			}
			// Once fewer than five photos remain, both photo buttons are shown again.
			if(selectedPaths.size()<5){
				btnTakePhoto.setVisibility(View.VISIBLE);
				btnPhotoAlbum.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		// context and inflater must be set before bindViews and setupViewPager, which use both.
		context = InputActivity.this;
		inflater=LayoutInflater.from(context);
		expressionNames = context.getResources().getStringArray(
				R.array.expression_names);
		// Mode: 0 opens the keyboard on the text field, 1 the photo panel, 2 the expression panel.
		// 3 and 4 are handled in the last branch, and any other value gets only the keyboard
		// setup.
		inputType=getIntent().getIntExtra("type", 0);
		String targetName = "";
		// For type 3 the hint extra names the reply target; for type 4 it prefills the field and
		// the cursor goes to its end.
		targetName=getIntent().getStringExtra("hint");
		bindViews();
		setupViewPager();
		setListeners();
		if(inputType==0){
			contentInput.setFocusableInTouchMode(true);  
			contentInput.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}else if(inputType==1){//图片按钮点击
			layoutPhotos.setVisibility(View.VISIBLE);
			imgText.setVisibility(View.VISIBLE);
			imgPhoto.setVisibility(View.INVISIBLE);
			viewPager.setVisibility(View.GONE);
			layoutIndicator.setVisibility(View.GONE);
		}else if(inputType==2){//点击表情按钮
			imgText.setVisibility(View.GONE);
			imgPhoto.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			layoutIndicator.setVisibility(View.VISIBLE);
			layoutPhotos.setVisibility(View.GONE);
		}else{//点击楼中楼
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			if(inputType==3){
				contentInput.setHint("回复:"+targetName);
			}else if(inputType==4){
				contentInput.setText(targetName);
				contentInput.setSelection(contentInput.getText().toString().length());
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When a panel was open it is closed instead, and super is not called, so this press
			// does not run the default back handling.
			boolean closeSelf=hideExpressionPanel();
			if(closeSelf){
				Handler handler2 = new Handler();
				// CloseDetailsRunnable runs 100 ms after this handler, while super goes on with
				// the normal back handling.
				handler2.postDelayed(new CloseDetailsRunnable(InputActivity.this), 100);
				returnVal = super.onKeyDown(keyCode, event);
			}else{
				Log.i("foodapp", "else");
			}
		}else{
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}
}
