/*
 * Shows the pictures from the "pics" extra in a pager, starting at the "position" extra (0 when it
 * is missing), and asks the adapter to reset the zoom whenever a page is selected.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.norvevik.jwdde.R;

import java.util.ArrayList;

/**
 * 看大图：左右翻页，点图片关闭
 */
public class ShowBigImgActivity extends Activity {

	ViewPager pager;

	PhotoPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_img);
		ArrayList<String> pics = getIntent().getStringArrayListExtra("pics");
		adapter = new PhotoPagerAdapter(pics, this);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// 翻页时把上一张恢复成原大小
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				adapter.resetCurrentZoom();
			}
		});
		// Runs after setAdapter, because the pager has no pages to select before that.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
