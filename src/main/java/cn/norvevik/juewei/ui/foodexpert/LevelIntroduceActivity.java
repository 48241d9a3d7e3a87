/*
 * Lists thirteen levels, each row built from the same index in three string arrays. onCreate loads
 * the arrays, sets the layout, binds the back button and the container, then appends the rows. The
 * arrays must be loaded before addLevelItems, and binding must follow setContentView, or the
 * lookups fail. Back closes the screen with a slide-out animation.
 */
package cn.norvevik.juewei.ui.foodexpert;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.jwdde.R;

public class LevelIntroduceActivity extends BaseSwipeActivity implements
		OnClickListener {

	private LinearLayout levelContainer;
	private String[] levelNumbers;
	private String[] levelNames;
	private String[] levelScores;

	/**
	 * 添加等级说明单个视图
	 * 
	 * @param levelIndex
	 */
	private View createLevelItem(int levelIndex) {
		// The score text is this prefix followed by the raw array entry.
		String levelScoreTitle = getString(R.string.score_require);

		View levelItem = getLayoutInflater().inflate(R.layout.level_item, null);
		ImageView cycleIcon = (ImageView) levelItem
				.findViewById(R.id.level_cycle_icon);
		TextView levelNumber = (TextView) levelItem
				.findViewById(R.id.level_number);
		TextView levelName = (TextView) levelItem
				.findViewById(R.id.level_name);
		TextView levelScore = (TextView) levelItem
				.findViewById(R.id.level_score);

		levelNumber.setText(levelNumbers[levelIndex]);
		levelName.setText(levelNames[levelIndex]);
		levelScore.setText(levelScoreTitle + levelScores[levelIndex]);

		// Indices map to icon tiers: 0–2 use lv2, 3–4 lv4, 5–7 lv7 and 8–9 lv9, while 10, 11 and
		// 12 each have their own. Index 6, for example, gets icon_lv7. Any index above 12 keeps
		// the layout's defaults.
		if (levelIndex < 3) {
			cycleIcon.setImageResource(R.drawable.icon_lv2);
			levelNumber.setBackgroundResource(R.drawable.pic_level2_rectangle_bg);
		} else if (levelIndex < 5) {
			cycleIcon.setImageResource(R.drawable.icon_lv4);
			levelNumber.setBackgroundResource(R.drawable.pic_level4_rectangle_bg);
		} else if (levelIndex < 8) {
			cycleIcon.setImageResource(R.drawable.icon_lv7);
			levelNumber.setBackgroundResource(R.drawable.pic_level7_rectangle_bg);
		} else if (levelIndex < 10) {
			cycleIcon.setImageResource(R.drawable.icon_lv9);
			levelNumber.setBackgroundResource(R.drawable.pic_level9_rectangle_bg);
		} else if (levelIndex == 10) {
			cycleIcon.setImageResource(R.drawable.icon_lv10);
			levelNumber.setBackgroundResource(R.drawable.pic_level10_rectangle_bg);
		} else if (levelIndex == 11) {
			cycleIcon.setImageResource(R.drawable.icon_lv11);
			levelNumber.setBackgroundResource(R.drawable.pic_level11_rectangle_bg);
		} else if (levelIndex == 12) {
			cycleIcon.setImageResource(R.drawable.icon_lv12);
			levelNumber.setBackgroundResource(R.drawable.pic_level12_rectangle_bg);
		}

		return levelItem;
	}

	// 取得等级说明数组数据
	private void loadLevelData() {
		levelNumbers = getResources().getStringArray(R.array.level_number);
		levelNames = getResources().getStringArray(R.array.level_names);
		levelScores = getResources().getStringArray(R.array.level_scores);
	}

	// 绑定各视图
	private void bindViews() {
		findViewById(R.id.back).setOnClickListener(this);
		levelContainer = (LinearLayout) findViewById(R.id.level_container);
	}

	// 添加等级说明条目
	private void addLevelItems() {
		// The count is fixed at 13, so each of the three arrays needs at least 13 entries or
		// createLevelItem throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 13; i++) {
			View levelItem = createLevelItem(i);
			levelContainer.addView(levelItem);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// An enter value of 0 leaves only the closing animation.
			overridePendingTransition(0, R.anim.pop_bottom_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadLevelData();
		setContentView(R.layout.activity_level_introduction);
		bindViews();
		addLevelItems();

	}
}
