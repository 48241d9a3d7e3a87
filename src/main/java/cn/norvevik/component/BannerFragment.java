/*
 * Builds its pager in onCreateView from the fragment arguments; the inline adapter creates one
 * ImageView per position on demand and loads the URL through ImageLoader. The images array and the
 * endless flag are read once there and then shared by the adapter and the nextPage runnable. Auto
 * scroll is a self-reposting runnable that onResume starts and onPause cancels. setAutoScroll only
 * takes effect if it is called before the fragment resumes.
 */
package cn.norvevik.component;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image pager of the arguments "images" (URLs), each "image_width" by "image_height" px, with
 * "image_default" as placeholder. With "image_endless" (default true) it wraps around; with auto
 * scroll (default on) it turns a page every few seconds while started. A tap reports the image's
 * index in "images" to the BannerPageCallback.
 */
public class BannerFragment extends Fragment {

    /**
     * Milliseconds between automatic page turns, and also before the first turn after each resume.
     */
    static final long AUTO_SCROLL_DELAY = 4000;

    private BannerPageCallback callback;
    private boolean autoScroll = true;
    private String[] images;
    private boolean endless;
    private ViewPager pager;
    private final Handler handler = new Handler();

    /**
     * Turns one page and re-posts itself, so it keeps going until onPause removes it. At the
     * adapter's last position it jumps back to 0. With 3 endless images there are 3000 positions,
     * so it wraps only after position 2999.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = pager.getCurrentItem() + 1;
            pager.setCurrentItem(next < pager.getAdapter().getCount() ? next : 0, true);
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public void setBannerPageCallback(BannerPageCallback callback) {
        this.callback = callback;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        images = args.getStringArray("images");
        // A single image is never made endless, so it is not repeated 1000 times. The "images"
        // argument must be present, because its length is read here.
        endless = args.getBoolean("image_endless", true) && images.length > 1;
        int width = args.getInt("image_width", ViewGroup.LayoutParams.MATCH_PARENT);
        int height = args.getInt("image_height", ViewGroup.LayoutParams.MATCH_PARENT);
        // The same resource id is shown while loading, for an empty URL and when loading fails.
        int placeholder = args.getInt("image_default", 0);
        final DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory().cacheOnDisc().build();
        pager = new ViewPager(getActivity());
        pager.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An endless pager starts far from both ends, so it can turn either way.
                return endless ? images.length * 1000 : images.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // Maps the virtual endless position back to an index in "images". With
                            // 3 images, position 1501 gives 1501 % 3 = 1.
                            callback.onPageClick(position % images.length);
                        }
                    }
                });
                ImageLoader.getInstance().displayImage(images[position % images.length], image, options);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Views are created per position and removed when the pager drops them; none are
                // reused.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        if (endless) {
            // This position is a multiple of the length in the middle of the 1000 copies, so the
            // first image shows with 500 copies on each side. With 4 images that is item 2000, and
            // 2000 % 4 = 0.
            pager.setCurrentItem(images.length * 500);
        }
        return pager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task is posted rather than run at once, so the first turn comes one delay after
        // resume.
        if (autoScroll && images.length > 1) {
            handler.postDelayed(nextPage, AUTO_SCROLL_DELAY);
        }
    }

    @Override
    public void onPause() {
        // The pending turn is removed so the pager is not moved while paused; the next onResume
        // posts it again.
        handler.removeCallbacks(nextPage);
        super.onPause();
    }
}
