/*
 * Builds one pager page per ProductPage for the magazine detail screen, each with the page's
 * description text and a banner of its pictures. Page views are cached by position and never
 * rebuilt, so instantiateItem inflates each index only once. destroyItem only detaches the view
 * from the pager.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvevik.component.BannerFragment;
import cn.norvevik.juewei.db.entity.ProductPage;
import cn.norvevik.jwdde.R;

import java.util.List;

class MagazinePagerAdapter extends PagerAdapter {
    final MagazineDetailActivity activity;
    /**
     * Caches each page view built so far by position, so revisiting a page reuses its view and
     * banner.
     */
    SparseArray<View> views = new SparseArray<View>();
    List<ProductPage> pages;

    public MagazinePagerAdapter(MagazineDetailActivity activity, List pages) {
        super();
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = views.get(position);
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_magazine_page, null);
            views.put(position, convertView);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The tag "banner"+position lets a banner fragment already added for this index be
            // reused instead of added again.
            BannerFragment bannerFragment = (BannerFragment) fragmentManager.findFragmentByTag("banner"+position);
            TextView magazineText = (TextView) convertView.findViewById(R.id.magazine_content);
            ProductPage productPage = pages.get(position);
            magazineText.setText(productPage.desc);
            if (bannerFragment == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                bannerFragment = new BannerFragment();
                bannerFragment.setAutoScroll(false);
                // Banner images are square at screen width, 1080 pixels each way on a
                // 1080-pixel-wide screen, with no auto scrolling and no endless wrap.
                int chooseWidth = activity.getResources().getDisplayMetrics().widthPixels;
                String[] images = activity.toImageArray(productPage.pics);
                Bundle args = new Bundle();
                args.putStringArray("images", images);
                args.putInt("image_width", chooseWidth);
                args.putInt("image_height", chooseWidth);
                args.putInt("image_default", R.drawable.pic_food_default);
                args.putBoolean("image_endless", false);
                bannerFragment.setArguments(args);
                transaction.add(bannerFragment, "banner"+position).commit();
                // Executing the pending transactions at once makes the fragment create its view
                // now, so getView below returns it rather than null.
                fragmentManager.executePendingTransactions();
            }
            FrameLayout bannerContainer = (FrameLayout) convertView.findViewById(R.id.banner);
            View bannerView = bannerFragment.getView();
            // A view can have only one parent, so the banner is detached from any earlier
            // container before it is added here.
            if (bannerView.getParent() != null) {
                ((FrameLayout) bannerView.getParent()).removeView(bannerView);
            }
            bannerContainer.addView(bannerView);
        }
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
