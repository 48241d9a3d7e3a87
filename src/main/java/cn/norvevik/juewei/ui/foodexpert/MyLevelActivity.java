/*
 * Shows the signed-in user's level page. onCreate inflates the layout, binds the views and calls
 * loadUserInfo, which fills in the name, gender icon, level badge, signature and progress to the
 * next level, and shows the portrait. The portrait is also fetched through the universal image
 * loader. PortraitLoadListener blurs it, keeps it in headBitmap and posts it to handler, and
 * ActivityHandler sets it as the header background. onDestroy recycles that bitmap.
 */
package cn.norvevik.juewei.ui.foodexpert;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

import cn.norvevik.juewei.util.ImageLoader;

public class MyLevelActivity extends BaseSwipeActivity implements OnClickListener {

	private ImageView portraitView;
	private ImageView portraitBgView;
	private TextView nameView;
	private TextView levelView;
	private TextView signatureView;
	private TextView pointView;
	private ProgressBar pointProgress;
	protected int screenWidth;
	View headLayout;
	Bitmap headBitmap;


	@SuppressLint("HandlerLeak")
	Handler handler=new ActivityHandler(this);

	private void bindViews() {

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.level_introduce).setOnClickListener(this);

		headLayout=  findViewById(R.id.layout_head);
		portraitView = (ImageView) findViewById(R.id.user_portrait);
		portraitBgView = (ImageView) findViewById(R.id.portrait_bg);

		nameView = (TextView) findViewById(R.id.user_name);
		levelView = (TextView) findViewById(R.id.user_level);
		signatureView = (TextView) findViewById(R.id.signature);
		pointView = (TextView) findViewById(R.id.point_view);
		pointProgress = (ProgressBar) findViewById(R.id.point_progress);

	}

	private void loadUserInfo() {
		 
		User user = UserSession.getUser(this);
		// With no stored user, the views keep their layout defaults and no portrait is fetched.
		if(user==null)return ;
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		// The header is made a square as wide as the screen.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		
		headLayout.setLayoutParams(params);
		
		nameView.setText(user.nickname);
		// user.sex is used directly as an index into genderIcons.
		final int genderId = AppConstants.genderIcons[user.sex];
		nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderId, 0);
		
		levelView.setText(user.levelName + " LV" + user.level);
		levelView.setBackgroundResource(Utils.getLevelBackground(user.level));
		signatureView.setText(user.signature);
		
		String[] levelScores = getResources().getStringArray(R.array.level_scores);
		int nextLevelScore ;
		// levelScores[level] is read as the next level's target and levelScores[level - 1] as the
		// current one, with the target capped at index 12, so level is expected to be between 1
		// and 13.
		if (user.level < 13) {
			nextLevelScore = Integer.parseInt(levelScores[user.level]);
		} else {
			nextLevelScore = Integer.parseInt(levelScores[12]);
		}
		
		String pointText = "";
		int differenceScore = 0;
		if (user.level == 13) { 
			pointText = "食神 等着吃货们来巴结你吧！";
		} else {
			differenceScore = nextLevelScore - user.point;
			pointText = "距离" + (user.level + 1) + "级还差" + differenceScore + "积分";
		}
		pointView.setText(pointText);

		// For example, with entries 200 and 500 and 350 points: differenceScore is 150,
		// levelUpScore is 300, and progress is (300 - 150) * 100 / 300 = 50. At level 13 both
		// reads use index 12, so levelUpScore is 0 and progress is 100. Integer division
		// truncates, so one third shows 33.
		int levelUpScore = nextLevelScore - Integer.parseInt(levelScores[user.level - 1]);
		int progressValue = levelUpScore == 0 ? 100 : ((levelUpScore - differenceScore) * 100 / levelUpScore);
		pointProgress.setProgress(progressValue);
		
		ImageLoader.displayWithImage(portraitView, user.portrait, R.drawable.pic_list_head_default);
		portraitBgView.setImageResource(Utils.getLevelColor(user.level));
		
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(user.portrait,new PortraitLoadListener(this));

 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.level_introduce:
			Intent introduce = new Intent(this, LevelIntroduceActivity.class);
			startActivity(introduce);
			overridePendingTransition(R.anim.push_bottom_in, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylevel);
		bindViews();
		loadUserInfo();
	}
	
	@Override
	protected void onDestroy() {
		
		if(headBitmap!=null){
			// The background is cleared before recycle so the header never draws a recycled
			// bitmap.
			headLayout.setBackgroundResource(0);
			headBitmap.recycle();
			headBitmap=null;
		}
		
		super.onDestroy();
	}

}
