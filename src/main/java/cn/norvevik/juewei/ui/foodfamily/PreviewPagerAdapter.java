/*
 * Pages full-screen previews of the chosen image files and animates the pager between a grid
 * thumbnail and full size. animateOpen measures the tapped cell, widens its rectangle to the root
 * layout's aspect ratio, and scales the pager from there to full size while the grid fades out.
 * animateClose reverses this toward the cell at a given index, or only fades when that cell cannot
 * be measured. The running animator, thumbRect and initialScale are shared between these steps.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.util.ImageLoader;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, so removals made through the activity's list show up in getCount
     * directly.
     */
    private List<String> imagePaths;
    Context context;
    PublishFoodActivity activity;
    GridView gridView;
    HackyViewPager viewPager;
    /**
     * The open or close set in flight, or null; each new animation cancels it first, and the two
     * listener classes clear it when a set ends.
     */
    com.nineoldandroids.animation.Animator animator;
    /**
     * Thumbnail rectangle in root-layout coordinates, grown on one axis to the root's aspect
     * ratio.
     */
    Rect thumbRect;
    /**
     * Scale at which the full-size pager covers thumbRect; the close animation shrinks back to
     * this value.
     */
    float initialScale;
    float scaleRatio;
    private int duration = 300;
    RelativeLayout rootLayout;

    public PreviewPagerAdapter(List<String> imagePaths, Context context, GridView gridView, HackyViewPager viewPager, RelativeLayout rootLayout) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.gridView = gridView;
        this.viewPager = viewPager;
        this.rootLayout = rootLayout;
        // The context must be the publish activity, or this cast throws ClassCastException.
        activity = (PublishFoodActivity) this.context;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    public PreviewPagerAdapter create(List<String> imagePaths, Context context, GridView gridView, HackyViewPager viewPager, RelativeLayout rootLayout) {
        return new PreviewPagerAdapter(imagePaths, context, gridView, viewPager, rootLayout);
    }

    @Override
	public Object instantiateItem(ViewGroup container, int position) {
		return  createPageView(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public View createPageView(final ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.family_preview_item,
				null);
		PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
		Button btnDel = (Button) view.findViewById(R.id.btn_delete);
		btnDel.setOnClickListener(new DeleteClickListener(this, position, photoView));
		ImageLoader.displayDefault(photoView, "file://" + imagePaths.get(position));
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		photoView.setOnPhotoTapListener(new PhotoTapListener(this, photoView, position));
		
		return view;
	}

    public void animateClose(int position) {
        // Cancelling the running set first keeps two sets from driving the pager at once.
        if (animator != null) {
            animator.cancel();
        }
        // Refreshes thumbRect and initialScale for the target cell, and reports false when that
        // cell cannot be measured.
        boolean computeThumbIsSuc = computeThumbRect(position);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.gridView, "alpha", new float[]{0.0F, 1.0F});
        // With a target rectangle the pager moves and shrinks onto it; without one it only fades
        // to 0.1 alpha. Either way the grid fades in from 0 to 1, and CloseAnimatorListener hides
        // the pager at the end.
        if (computeThumbIsSuc)
            set.play(alpha)
                    .with(ObjectAnimator.ofFloat(viewPager, "x", new float[]{thumbRect.left}))
                    .with(ObjectAnimator.ofFloat(viewPager, "y", new float[]{thumbRect.top}))
                    .with(ObjectAnimator.ofFloat(viewPager, "scaleX", new float[]{initialScale}))
                    .with(ObjectAnimator.ofFloat(viewPager, "scaleY", new float[]{initialScale}));
        else
            set.play(ObjectAnimator.ofFloat(viewPager, "alpha", new float[]{0.1F})).with(alpha);
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new CloseAnimatorListener(this));
        set.start();
        animator = set;
    }

    public void animateOpen(View parent, int position) {
        if (animator != null) {
            animator.cancel();
        }
        thumbRect = new Rect();
        final Rect viewRect = new Rect();
        final Point globalOffset = new Point();
        parent.getGlobalVisibleRect(thumbRect);
        rootLayout.getGlobalVisibleRect(viewRect, globalOffset);
        // Both rectangles start in screen coordinates; subtracting the root's global offset puts
        // them relative to the root layout.
        thumbRect.offset(-globalOffset.x, -globalOffset.y);
        viewRect.offset(-globalOffset.x, -globalOffset.y);
        // Grows the thumb rectangle on one axis so that scaling the full pager by scaleRatio
        // covers it. Example: root 1080x1920 and thumb 300x300 give root ratio 0.5625, which is
        // not above 1, so the else branch sets scaleRatio = 300/1080 ≈ 0.278 and grows the height
        // by (1920*0.278-300)/2 ≈ 117 on each side; the int Rect fields truncate the offset.
        if ((float) viewRect.width() / viewRect.height() > (float) thumbRect.width() / thumbRect.height()) {
            scaleRatio = (float) thumbRect.height() / viewRect.height();
            float vertical = (viewRect.width() * scaleRatio - thumbRect.width()) / 2;
            thumbRect.left -= vertical;
            thumbRect.right += vertical;
        } else {
            scaleRatio = (float) thumbRect.width() / viewRect.width();
            float horizontal = (viewRect.height() * scaleRatio - thumbRect.height()) / 2;
            thumbRect.top -= horizontal;
            thumbRect.bottom += horizontal;
        }
        viewPager.setVisibility(View.VISIBLE);
        AnimatorSet opset = new AnimatorSet();
        // A 1 ms set moves the pivot to the top-left corner, so x and y give the scaled pager's
        // corner, and it restores full alpha after a faded close.
        opset.setDuration(1L);
        opset.play(ObjectAnimator.ofFloat(viewPager, "pivotX", new float[]{0.0F}))
                .with(ObjectAnimator.ofFloat(viewPager, "pivotY", new float[]{0.0F}))
                .with(ObjectAnimator.ofFloat(viewPager, "alpha", new float[]{1.0F}));
        opset.start();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.gridView, "alpha", new float[]{1.0F, 0.0F});
        // The pager starts at thumbRect at scale scaleRatio and grows to the full root rectangle
        // while the grid fades out.
        set.play(alpha)
                .with(ObjectAnimator.ofFloat(viewPager, "x", new float[]{thumbRect.left, viewRect.left}))
                .with(ObjectAnimator.ofFloat(viewPager, "y", new float[]{thumbRect.top, viewRect.top}))
                .with(ObjectAnimator.ofFloat(viewPager, "scaleX", new float[]{scaleRatio, 1f}))
                .with(ObjectAnimator.ofFloat(viewPager, "scaleY", new float[]{scaleRatio, 1f}));
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new OpenAnimatorListener(this));
        set.start();
        animator = set;
        initialScale = scaleRatio;
    }

    /**
     * Repeats animateOpen's measurement for the grid child at position; getChildAt counts only the
     * grid's current child views.
     */
    public boolean computeThumbRect(int position) {
        View view = gridView.getChildAt(position);
        thumbRect = new Rect();
        Rect viewRect = new Rect();
        Point leftPointOffset = new Point();
        // the grid may have no child at this position
        try {
            view.getGlobalVisibleRect(thumbRect);
        } catch (Exception e) {
            return false;
        }
        rootLayout.getGlobalVisibleRect(viewRect, leftPointOffset);
        thumbRect.offset(-leftPointOffset.x, -leftPointOffset.y);
        viewRect.offset(-leftPointOffset.x, -leftPointOffset.y);
        if ((float) viewRect.width() / viewRect.height() > (float) thumbRect.width() / thumbRect.height()) {
            scaleRatio = (float) thumbRect.height() / viewRect.height();
            float vertical = (viewRect.width() * scaleRatio - thumbRect.width()) / 2;
            thumbRect.left -= vertical;
            thumbRect.right += vertical;
        } else {
            scaleRatio = (float) thumbRect.width() / viewRect.width();
            float horizontal = (viewRect.height() * scaleRatio - thumbRect.height()) / 2;
            thumbRect.top -= horizontal;
            thumbRect.bottom += horizontal;
        }
        initialScale = scaleRatio;
        return true;
    }
}
