/*
 * Lists the device's images grouped by the name of their parent folder, and shows the first
 * folder's images in a grid. Selected images are marked through a selection string seeded from the
 * "pathStr" extra. On confirm, the selected paths are split out of that string. They are either
 * returned as the result, or, when publishActivity is set, passed to a new PublishFoodActivity.
 * browseState and the two grids' visibility track whether the folder list or the photo grid is
 * shown.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.jwdde.R;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumActivity extends BaseSwipeActivity implements View.OnClickListener{
	private Button ensureButton;
	private ImageView backButton;
	private static final String[] imageColumns = { MediaStore.Images.Media._ID,
		MediaStore.Images.Media.DATA };
	private int screenWidth;
	private int screenHeight;
	private Dialog folderDialog;
	GridView folderList;
	/**显示图片的GridView*/
	GridView photoGrid;
	
	TranslateAnimation inAnimation;
	private TranslateAnimation outAnimation;

	/**
	 * Maps a folder's last name to its image paths; folderNames keeps the order in which folders
	 * were first seen.
	 */
	Map<String,List<String>> folderImages=new HashMap<String,List<String>>();
	List<String> folderNames=new ArrayList<String>();
	/**0:浏览图片文件夹 1:浏览图片*/
	int browseState=0;
	PhotoGridAdapter photoAdapter;
	/**
	 * When set, confirming a selection finishes this activity and opens PublishFoodActivity
	 * instead of returning a result.
	 */
	public static Activity publishActivity;
	
	private void loadImageFolders(){
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				imageColumns, null, null, null);
		while(cursor.moveToNext()){
			// Column 1 is DATA, the image file path.
			String path=cursor.getString(1);
			String folder=path.substring(0, path.lastIndexOf("/"));
			// Keeps only the last directory name. For example, "/sdcard/DCIM/Camera/a.jpg" gives
			// "Camera". Directories sharing a last name are merged into one group.
			folder=folder.substring(folder.lastIndexOf("/")+1);
			if(folderImages.containsKey(folder)){
				//已加入到folderImages中
				List<String> paths=folderImages.get(folder);
				paths.add(path);
			}else{
				//是隐藏文件夹和文件
				if(folder.contains(".")){
					continue;
				}
				folderNames.add(folder);
				List<String> paths=new ArrayList<String>();
				paths.add(path);
				folderImages.put(folder, paths);
			}

		}
	}
	
	private void initViews(){

		folderList=(GridView)findViewById(R.id.listView);
		backButton=(ImageView)findViewById(R.id.img_back);
		ensureButton=(Button)findViewById(R.id.btn_ensure);
		photoGrid=(GridView)findViewById(R.id.gv_photo);
		photoGrid.setOnScrollListener(new PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
		// Slide in from and out to the bottom by the screen height, which onCreate must set before
		// this runs.
		inAnimation=new TranslateAnimation(0, 0, screenHeight, 0);
		outAnimation=new TranslateAnimation(0, 0, 0, screenHeight);
		outAnimation.setDuration(300);
		inAnimation.setDuration(300);
		loadImageFolders();
		// With no images found, no adapter is made and photoAdapter stays null, which the confirm
		// button checks.
		if(folderImages.size()!=0){
			photoAdapter=new PhotoGridAdapter(this,
					folderImages.get(folderNames.get(0)),screenWidth);
			if(getIntent().getStringExtra("pathStr")!=null){
				String pathStr=getIntent().getStringExtra("pathStr");
				Log.i("foodapp", "选择的路径   "+pathStr);
				pathStr=pathStr.replace("[", "");
				pathStr=pathStr.replace("]", "");
				pathStr=pathStr.replace(" ","");
				// The selectedPaths string holds the selection as "@" plus comma-joined paths, with
				// list brackets and spaces removed. Paths containing spaces therefore lose them.
				photoAdapter.setSelectedPaths("@"+pathStr);
			}else{
				photoAdapter.setSelectedPaths("@");
			}
			photoGrid.setAdapter(photoAdapter);
			//文件夹适配器
			AlbumFolderAdapter folderAdapter=new AlbumFolderAdapter(this);
			folderList.setAdapter(folderAdapter);
		}
	}
	
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		photoGrid.setOnItemClickListener(new AlbumItemClickListener(this));
		folderList.setOnItemClickListener(new AlbumItemClickListener(this));
	}
	
	/**
	 * Built once on first use and reused; later calls only show it.
	 */
	final void showFolderDialog(){
		if(folderDialog==null){
			folderDialog=new Dialog(this,R.style.Full_Transparent);
			folderDialog.setContentView(R.layout.dialog_photo_album);
			Window window=folderDialog.getWindow();
			WindowManager.LayoutParams lp= window.getAttributes();
			lp.windowAnimations=R.style.verticalWindowAnimation;
			View textView2=folderDialog.findViewById(R.id.textView2);
			textView2.setOnClickListener(this);
		}
		folderDialog.show();
	}
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, R.anim.pop_bottom_out);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if(browseState==0){
				finish();
			}else{
				browseState=0;
				folderList.setVisibility(View.VISIBLE);
				// Slides the photo grid down and shows the folder list again.
				photoGrid.setAnimation(outAnimation);
				photoGrid.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_ensure:
			Intent intent=new Intent();
			ArrayList<String> paths=new ArrayList<String>();
			if(photoAdapter==null){
				// With no images nothing can be picked, so the caller keeps its selection.
				finish();
				break;
			}
			Log.i("foodapp", "确定图片时   "+photoAdapter.selectedPaths);
			// Splits selectedPaths on commas. Parts shorter than 5 chars, such as "@" or empty
			// ones, are dropped as non-paths.
			String[] temps=photoAdapter.selectedPaths.split(",");
			for(String temp : temps){
				if(temp.length()>=5){
					// For example, "@,a.jpg,/x/b.jpg" splits into "@", "a.jpg" and "/x/b.jpg". The
					// first is dropped, the other two are kept and trimmed.
					paths.add(temp.trim());
				}
			}
			intent.putStringArrayListExtra("selectImagePath", paths);
			if(publishActivity!=null){
				// The static reference is cleared so a later instance returns a result normally.
				publishActivity.finish();
				publishActivity=null;
				intent.setClass(PhotoAlbumActivity.this.getApplicationContext(), PublishFoodActivity.class);
				startActivity(intent);
				this.finish();
			}else{
				setResult(RESULT_OK, intent);
				PhotoAlbumActivity.this.finish();
			}
			break;
		case R.id.textView2:
			//关闭
			folderDialog.dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_select_photo);
		DisplayMetrics dm=getResources().getDisplayMetrics();
		// Screen size is read before initViews, which uses it for the animations and the grid
		// adapter.
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		initViews();
		bindListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in the photo grid returns to the folder list and skips super, so the activity stays
		// open; otherwise back is handled normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && photoGrid.getVisibility()==View.VISIBLE) {
			photoGrid.setVisibility(View.GONE);
			folderList.setVisibility(View.VISIBLE);
			browseState=0;
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
