package cn.norvevik.juewei.ui.foodmagazine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.norvevik.juewei.db.entity.PicUrl;
import cn.norvevik.juewei.net.periodical.PeriodicalDetailPresenter;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.jwdde.R;

import java.util.List;

/**
 * 杂志详情：one pager page per magazine page, filled by MagazinePagesCallback.
 */
public class MagazineDetailActivity extends BaseSwipeActivity implements View.OnClickListener {

    ViewPager pager;
    private PeriodicalDetailPresenter presenter;

    /**
     * The image paths of the pictures, in order; no pictures give an empty array.
     */
    String[] toImageArray(List<PicUrl> pics) {
        if (pics == null) {
            return new String[0];
        }
        // The array keeps the pictures' order: two pictures give two imagePath values, index for
        // index.
        String[] images = new String[pics.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = pics.get(i).imagePath;
        }
        return images;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The magazine id comes from the "id" extra. The pages arrive through MagazinePagesCallback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages are swiped sideways, so the swipe-back edge is turned off.
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_magazine_detail);
        findViewById(R.id.back).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.pager);
        presenter = new PeriodicalDetailPresenter(this);
        // The pager is looked up before loading starts, so the callback always finds it set.
        presenter.loadDetail(getIntent().getStringExtra("id"), new MagazinePagesCallback(this, presenter));
    }

    @Override
    protected void onDestroy() {
        // The pending detail request is cancelled along with the activity.
        presenter.cancel();
        super.onDestroy();
    }
}
