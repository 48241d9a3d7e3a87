package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu of the SlidingMenu library (com.slidingmenu.lib), which is not served.
 * The activity's content lies above a left menu and a right (secondary) menu; showing a menu slides
 * the content aside, by code or by a horizontal drag as the touch mode allows.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;

    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private final FrameLayout above;
    private int behindOffset;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    /** 0 content, 1 menu, 2 secondary menu */
    private int showing;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        menu = new FrameLayout(context);
        secondaryMenu = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(INVISIBLE);
        secondaryMenu.setVisibility(INVISIBLE);
    }

    public void setMenu(View v) {
        menu.removeAllViews();
        menu.addView(v);
    }

    public void setSecondaryMenu(View v) {
        secondaryMenu.removeAllViews();
        secondaryMenu.addView(v);
    }

    public void setBehindOffset(int px) {
        behindOffset = px;
        requestLayout();
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /** Moves the activity's whole window above the menus; slideStyle SLIDING_WINDOW. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored, and the decor view's whole child is always moved. In the library,
        // SLIDING_CONTENT moves only the content view.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        View content = parent.getChildAt(0);
        parent.removeView(content);
        above.addView(content);
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int behindWidth = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
        menu.getLayoutParams().width = behindWidth;
        secondaryMenu.getLayoutParams().width = behindWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (showing != 0) {
            above.setTranslationX(offsetOf(showing));
        }
    }

    private int offsetOf(int which) {
        int w = getWidth() - behindOffset;
        return which == 1 ? w : which == 2 ? -w : 0;
    }

    private void show(int which, boolean animate) {
        showing = which;
        if (which != 0) {
            menu.setVisibility(which == 1 ? VISIBLE : INVISIBLE);
            secondaryMenu.setVisibility(which == 2 ? VISIBLE : INVISIBLE);
        }
        above.animate().cancel();
        // A fixed 250 ms slide. The library, like ViewPager, scales the duration with distance and
        // fling speed, up to 600 ms.
        above.animate().translationX(offsetOf(which)).setDuration(animate ? 250 : 0);
    }

    public void showSecondaryMenu(boolean animate) {
        show(2, animate);
    }

    public void showContent(boolean animate) {
        show(0, animate);
    }

    public void toggle(boolean animate) {
        show(showing == 0 ? 1 : 0, animate);
    }

    public boolean isMenuShowing() {
        return showing != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // a tap on the content beside an open menu closes it
            float left = above.getTranslationX();
            return showing != 0 && downX >= left && downX <= left + getWidth();
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            float margin = 48 * getResources().getDisplayMetrics().density;
            boolean allowed = touchModeAbove == TOUCHMODE_FULLSCREEN || showing != 0
                    || (touchModeAbove == TOUCHMODE_MARGIN && (downX < margin || downX > getWidth() - margin));
            if (touchModeAbove != TOUCHMODE_NONE && allowed && Math.abs(dx) > margin / 3
                    && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                dragging = true;
            }
            return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        int w = getWidth() - behindOffset;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // a drag begun where no child took the touch comes here without passing onInterceptTouchEvent
            if (dragging || onInterceptTouchEvent(ev)) {
                float x = Math.max(-w, Math.min(w, offsetOf(showing) + dx));
                menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
                secondaryMenu.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
                above.setTranslationX(x);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                float x = above.getTranslationX();
                // Settles only by whether the content has passed half the menu width. The library,
                // like ViewPager, also weighs fling speed.
                show(x > w / 2 ? 1 : x < -w / 2 && secondaryMenu.getChildCount() > 0 ? 2 : 0, true);
            } else if (showing != 0) {
                showContent(true);
            }
            dragging = false;
            return true;
        }
        return true;
    }
}
