/*
 * Builds the street fragment's pages: page 0 is the fragment's cover view, and each later page
 * shows one street food with its image, like count and a like button whose look reflects the
 * current user's likes. Page views are created on demand, added to the container, and removed
 * again when the pager destroys them.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.component.PagerAdapter;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.jwdde.R;

public class StreetFoodPagerAdapter extends PagerAdapter {

    public StreetFoodPagerAdapter(StreetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // One extra page holds the cover: three foods give four pages, and page 2 shows foods[1].
        return fragment.streetFoods.size() + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = null;

        if (position == 0) {
            view = fragment.createCoverView();
            viewGroup.addView(view);
        } else {
            final FrameLayout layout = new FrameLayout(fragment.getActivity());
            FrameLayout adContainer = new FrameLayout(fragment.getActivity());

            FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            View ad_view = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.street_item, null);

            // Each call replaces fragment.coverImage, so after several pages are built it points
            // at the last page built.
            fragment.coverImage = (ImageView)ad_view.findViewById(R.id.img_street);
            // Tags carry the food index (position minus one) to the fragment, which is the click
            // listener; the love button's tag is its count label, so both are reachable from the
            // button.
            fragment.coverImage.setTag(position - 1);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    fragment.screenWidth, fragment.screenWidth);

            fragment.coverImage.setLayoutParams(imageParams);

            ad_view.setOnClickListener(fragment);
            fragment.coverImage.setOnClickListener(fragment);
            TextView loveCountText = (TextView)ad_view.findViewById(R.id.tv_loveCount);
            ImageView loveButton = (ImageView)ad_view.findViewById(R.id.img_love);
            loveButton.setTag(loveCountText);
            loveCountText.setTag(position - 1);
            loveButton.setOnClickListener(fragment);
            // The map is keyed by the page position as a string and stores whatever the fragment's
            // loveImage field holds at this moment.
            fragment.imageViewsByUrl.put("" + position, fragment.loveImage);

            adContainer.addView(ad_view);
            layout.addView(adContainer, wrapParams);
            StreetFood sf = fragment.streetFoods.get(position - 1);
            // With no current user the button shows the unliked state; otherwise it shows as liked
            // when ",[id]" appears in the user's likes.
            if (fragment.currentUser != null) {
                if (fragment.currentUser.productStreeLikes.contains(",[" + sf.id + "]")) {
                    loveButton.setBackgroundResource(R.drawable.like_down);
                } else {
                    loveButton.setBackgroundResource(R.drawable.like_normal);
                }
            } else {
                loveButton.setBackgroundResource(R.drawable.like_normal);
            }
            loveCountText.setText(sf.likeSum + "");
            viewGroup.addView(layout);
            // An image load failure is only printed; the page is still added and returned.
            try {

                ImageLoader.displayWithImage(fragment.coverImage, fragment.imagePaths.get(position - 1), R.drawable.pic_food_default);

            } catch (Exception e) {
                e.printStackTrace();
            }

            view = layout;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the view itself as the
        // key.
        return view == object;
    }

    final StreetFragment fragment;
}
