/*
 * Stacks its pages vertically, each one client height tall, and moves between them by changing
 * scrollY. The items list holds the pages now instantiated, kept sorted by position. populate
 * keeps only the window of currentItem plus or minus offscreenPageLimit, asking the adapter to
 * create and destroy pages. A vertical drag past touchSlop moves the scroll in performDrag. On
 * release, determineTargetPage picks a page and the Scroller settles on it through computeScroll
 * until completeScroll. Decor children are re-offset on every scroll so they stay still on screen.
 * Saved state waits in the restored fields until an adapter is set.
 */
package cn.norvevik.component;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 竖向翻页的ViewPager，每页占满整个高度
 */
public class VerticalViewPager extends ViewGroup {

	static final int[] LAYOUT_ATTRS = new int[] { android.R.attr.layout_gravity };

	/**
	 * determineTargetPage reads the first and last entries of items as the lowest and highest
	 * positions, so items must stay sorted.
	 */
	private static final Comparator<ItemInfo> COMPARATOR = new ItemPositionComparator();

	/**
	 * This is an upper bound, in milliseconds, on any settle started by smoothScrollTo.
	 */
	private static final int MAX_SETTLE_DURATION = 600;

	final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

	PagerAdapter adapter;
	int currentItem;

	/**
	 * -1 means nothing is waiting. onRestoreInstanceState fills these fields when no adapter is
	 * set yet, and setAdapter consumes them.
	 */
	private int restoredCurItem = -1;
	private Parcelable restoredAdapterState;
	private ClassLoader restoredClassLoader;

	private final Scroller scroller;
	private PagerDataSetObserver observer;
	private OnPageChangeListener onPageChangeListener;
	private final Runnable endScrollRunnable = new ScrollSettleTask(this);

	/**
	 * This many pages are kept on each side of the current one, so a value of 1 keeps up to 3
	 * pages.
	 */
	private int offscreenPageLimit = 1;
	/**
	 * 0 is idle, 1 is dragging and 2 is settling, as passed to setScrollState.
	 */
	private int scrollState;
	/**
	 * This is set on finger up so populate changes nothing while the page settles. completeScroll,
	 * touch-down and setCurrentItem clear it.
	 */
	private boolean populatePending;
	/**
	 * This is true only while onMeasure populates, so addView adds children in layout without
	 * another layout request.
	 */
	private boolean inLayout;
	/**
	 * Until the first onLayout, setCurrentItem jumps without animation, and onLayout then scrolls
	 * to currentItem.
	 */
	private boolean firstLayout = true;

	private boolean isBeingDragged;
	private boolean isUnableToDrag;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private final int flingDistance;
	private float initialMotionX;
	private float initialMotionY;
	private float lastMotionY;
	private int activePointerId = -1;
	private VelocityTracker velocityTracker;

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setFocusable(true);
		scroller = new Scroller(context, new EaseOutQuintInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// A drag must cover at least 25 dp, in pixels, to count as a fling.
		flingDistance = (int) (25 * context.getResources().getDisplayMetrics().density);
		setAccessibilityDelegate(new PagerAccessibilityDelegate(this));
	}

	public void setAdapter(PagerAdapter newAdapter) {
		// The old adapter destroys every page in one update. Only non-decor children are removed,
		// so decor views survive an adapter change.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.object);
			}
			adapter.finishUpdate(this);
			items.clear();
			for (int i = getChildCount() - 1; i >= 0; i--) {
				if (!((PagerLayoutParams) getChildAt(i).getLayoutParams()).isDecor) {
					removeViewAt(i);
				}
			}
			currentItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if (adapter != null) {
			if (observer == null) {
				observer = new PagerDataSetObserver(this);
			}
			adapter.registerDataSetObserver(observer);
			populatePending = false;
			firstLayout = true;
			// State restored before any adapter existed is applied once here and then cleared, so
			// a later setAdapter starts fresh.
			if (restoredCurItem >= 0) {
				adapter.restoreState(restoredAdapterState, restoredClassLoader);
				setCurrentItemInternal(restoredCurItem, false, true, 0);
				restoredCurItem = -1;
				restoredAdapterState = null;
				restoredClassLoader = null;
			} else {
				populate();
			}
		}
		requestLayout();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	public void setCurrentItem(int item) {
		populatePending = false;
		// Smooth scrolling needs a laid-out height, so it is used only after the first layout.
		setCurrentItemInternal(item, !firstLayout, false, 0);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 滑动提示：先向下一页露出一截，再弹回当前页
	 */
	public void animateScroll(int duration) {
		// The hint is skipped with no adapter, on the last page, or before layout.
		if (adapter == null || currentItem >= adapter.getCount() - 1 || getHeight() == 0) {
			return;
		}
		setScrollState(2);
		// This shows a fifth of the next page over half the duration. For example, 1000 ms at 800
		// px scrolls 160 px in 500 ms. The posted task then settles back on currentItem.
		scroller.startScroll(0, getScrollY(), 0, getClientHeight() / 5, duration / 2);
		invalidate();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollToItem(currentItem, true, 0, false);
			}
		}, duration / 2);
	}

	void setScrollState(int newState) {
		if (scrollState == newState) {
			return;
		}
		scrollState = newState;
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrollStateChanged(newState);
		}
	}

	private int getClientHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		// A repeat of the same item is ignored unless always is set. With no items yet the call
		// still goes through, so the first page gets populated.
		if (!always && currentItem == item && items.size() != 0) {
			return;
		}
		// The item is clamped to the adapter's range: with 5 pages, 7 becomes 4 and -1 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		// The populate removal loop skips items marked scrolling, so the pages passed over survive
		// until completeScroll clears the marks.
		if (item > currentItem + offscreenPageLimit || item < currentItem - offscreenPageLimit) {
			// 跳过中间页时，滚动结束后再补齐页面
			for (ItemInfo ii : items) {
				ii.scrolling = true;
			}
		}
		// This is read before populate, because populate overwrites currentItem.
		boolean dispatchSelected = currentItem != item;
		populate(item);
		scrollToItem(item, smoothScroll, velocity, dispatchSelected);
	}

	private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
		// The destination is the page index times the client height: page 3 at 800 px is 2400.
		int destY = getClientHeight() * item;
		if (smoothScroll) {
			smoothScrollTo(destY, velocity);
			if (dispatchSelected && onPageChangeListener != null) {
				onPageChangeListener.onPageSelected(item);
			}
		} else {
			if (dispatchSelected && onPageChangeListener != null) {
				onPageChangeListener.onPageSelected(item);
			}
			// Finishing any running settle first keeps the scroller from overwriting the jump.
			completeScroll(false);
			scrollTo(0, destY);
			pageScrolled(destY);
		}
	}

	private void smoothScrollTo(int y, int velocity) {
		if (getChildCount() == 0) {
			return;
		}
		int sy = getScrollY();
		int dy = y - sy;
		// Already at the target, so the scroll finishes at once and the pager goes idle.
		if (dy == 0) {
			completeScroll(false);
			populate();
			setScrollState(0);
			return;
		}
		setScrollState(2);
		int height = Math.max(1, getClientHeight());
		int duration;
		velocity = Math.abs(velocity);
		// With a velocity the duration is 4 times the time to cover dy at that speed: 400 px at
		// 2000 px/s gives 4 * 200 = 800, capped to 600. Without a velocity it is (|dy|/height + 1)
		// * 100, so one full page takes 200 ms.
		if (velocity > 0) {
			duration = 4 * Math.round(1000 * Math.abs((float) dy / velocity));
		} else {
			duration = (int) ((Math.abs(dy) / (float) height + 1) * 100);
		}
		scroller.startScroll(0, sy, 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
		invalidate();
	}

	private ItemInfo addNewItem(int position) {
		ItemInfo ii = new ItemInfo();
		ii.position = position;
		ii.object = adapter.instantiateItem(this, position);
		ii.widthFactor = 1.f;
		ii.offset = position;
		// New pages are appended unsorted, and populate sorts them afterwards.
		items.add(ii);
		return ii;
	}

	void populate() {
		populate(currentItem);
	}

	void populate(int newCurrentItem) {
		// currentItem is updated even when the rest is skipped, so the target survives while
		// populatePending holds.
		currentItem = newCurrentItem;
		if (adapter == null || populatePending) {
			return;
		}
		adapter.startUpdate(this);
		int count = adapter.getCount();
		// For example, current 5, limit 1 and count 6 give a window from 4 to 5.
		int start = Math.max(0, currentItem - offscreenPageLimit);
		int end = Math.min(count - 1, currentItem + offscreenPageLimit);
		Iterator<ItemInfo> it = items.iterator();
		while (it.hasNext()) {
			ItemInfo ii = it.next();
			// Removing through the iterator keeps the loop valid. Pages marked scrolling are kept
			// even outside the window.
			if (!ii.scrolling && (ii.position < start || ii.position > end)) {
				it.remove();
				adapter.destroyItem(this, ii.position, ii.object);
			}
		}
		for (int pos = start; pos <= end; pos++) {
			if (infoForPosition(pos) == null) {
				addNewItem(pos);
			}
		}
		Collections.sort(items, COMPARATOR);
		ItemInfo cur = infoForPosition(currentItem);
		adapter.setPrimaryItem(this, currentItem, cur != null ? cur.object : null);
		adapter.finishUpdate(this);

		// Records each child's index. For pages whose heightFactor is still 0, it copies the
		// factor and position from their item; dataSetChanged resets it to 0 to force this again.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
			lp.childIndex = i;
			if (!lp.isDecor && lp.heightFactor == 0.f) {
				ItemInfo ii = infoForChild(child);
				if (ii != null) {
					lp.heightFactor = ii.widthFactor;
					lp.position = ii.position;
				}
			}
		}
	}

	void dataSetChanged() {
		// A populate is also needed when the window is not full but the adapter has more pages,
		// for example 2 items with a limit of 1 and a count of 5.
		boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < adapter.getCount();
		int newCurrItem = currentItem;
		boolean isUpdating = false;
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			int newPos = adapter.getItemPosition(ii.object);
			if (newPos == PagerAdapter.POSITION_UNCHANGED) {
				continue;
			}
			if (newPos == PagerAdapter.POSITION_NONE) {
				// The index is stepped back so the entry that shifts into this slot is still
				// checked. The update is opened only once.
				items.remove(i--);
				if (!isUpdating) {
					adapter.startUpdate(this);
					isUpdating = true;
				}
				adapter.destroyItem(this, ii.position, ii.object);
				needPopulate = true;
				if (currentItem == ii.position) {
					// The current page is clamped to the new count, so 4 becomes 2 when only 3
					// pages remain.
					newCurrItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
				}
				continue;
			}
			if (ii.position != newPos) {
				if (ii.position == currentItem) {
					newCurrItem = newPos;
				}
				ii.position = newPos;
				needPopulate = true;
			}
		}
		if (isUpdating) {
			adapter.finishUpdate(this);
		}
		Collections.sort(items, COMPARATOR);
		if (needPopulate) {
			for (int i = 0; i < getChildCount(); i++) {
				PagerLayoutParams lp = (PagerLayoutParams) getChildAt(i).getLayoutParams();
				if (!lp.isDecor) {
					lp.heightFactor = 0.f;
				}
			}
			// always=true forces a populate even when the item is unchanged, recreating what was
			// destroyed.
			setCurrentItemInternal(newCurrItem, false, true, 0);
			requestLayout();
		}
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// generateLayoutParams ignores the given params, so their values are not carried over.
		if (!checkLayoutParams(params)) {
			params = generateLayoutParams(params);
		}
		PagerLayoutParams lp = (PagerLayoutParams) params;
		// The |= keeps a decor flag that was already set.
		lp.isDecor |= child instanceof DecorMarker;
		// Children added while onMeasure populates need measuring before layout.
		if (inLayout) {
			lp.needsMeasure = true;
			addViewInLayout(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new PagerLayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return generateDefaultLayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof PagerLayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PagerLayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		inLayout = true;
		populate();
		inLayout = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
			// Pages get exactly the client height, while decor views get at most that.
			int hs = lp.isDecor ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), hs);
			lp.needsMeasure = false;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This keeps the current page aligned: at page 2, a height change from 800 to 600 moves
		// scrollY from 1600 to 1200.
		if (h != oldh) {
			completeScroll(false);
			scrollTo(0, getClientHeight() * currentItem);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int childHeight = getClientHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
			int top;
			if (lp.isDecor) {
				top = decorTop(child, lp);
			} else {
				ItemInfo ii = infoForChild(child);
				// A non-decor child that matches no item is not laid out.
				if (ii == null) {
					continue;
				}
				// For example, page 2 with a height of 800 and top padding of 10 has a top of
				// 1610.
				top = paddingTop + ii.position * childHeight;
			}
			child.layout(paddingLeft, top, paddingLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		// Only the first layout jumps to currentItem, without telling the listener.
		if (firstLayout) {
			scrollToItem(currentItem, false, 0, false);
		}
		firstLayout = false;
	}

	/**
	 * Decor tops follow scrollY so the views stay put on screen. BOTTOM gravity aligns a view with
	 * the inner bottom edge.
	 */
	private int decorTop(View child, PagerLayoutParams lp) {
		int top = getScrollY() + getPaddingTop();
		if ((lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			top = getScrollY() + getHeight() - getPaddingBottom() - child.getMeasuredHeight();
		}
		return top;
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the scroller's position and reports it. When the scroller is done,
		// completeScroll(true) posts the end task instead of running it during drawing.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			if (getScrollY() != y) {
				scrollTo(getScrollX(), y);
				pageScrolled(y);
			}
			invalidate();
			return;
		}
		completeScroll(true);
	}

	private void pageScrolled(int ypos) {
		int height = getClientHeight();
		if (height <= 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			PagerLayoutParams lp = (PagerLayoutParams) child.getLayoutParams();
			if (lp.isDecor) {
				child.offsetTopAndBottom(decorTop(child, lp) - child.getTop());
			}
		}
		// For example, height 800 and ypos 1000 give position 1 and 200 px, a fraction of 0.25.
		int position = ypos / height;
		int offsetPixels = ypos - position * height;
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
		}
	}

	private void completeScroll(boolean postEvents) {
		// While settling, abortAnimation moves the scroller to its final position and the view
		// jumps there. The end task runs only if the pager was settling or some item was marked
		// scrolling.
		boolean needPopulate = scrollState == 2;
		if (needPopulate) {
			scroller.abortAnimation();
			int y = scroller.getCurrY();
			if (getScrollY() != y) {
				scrollTo(getScrollX(), y);
			}
		}
		populatePending = false;
		for (ItemInfo ii : items) {
			if (ii.scrolling) {
				needPopulate = true;
				ii.scrolling = false;
			}
		}
		if (needPopulate) {
			if (postEvents) {
				post(endScrollRunnable);
			} else {
				endScrollRunnable.run();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Up and cancel end any drag and are never intercepted.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			endDrag();
			return false;
		}
		// After the down event, a gesture already classified as a drag or a non-drag is settled
		// without more checks.
		if (action != MotionEvent.ACTION_DOWN) {
			if (isBeingDragged) {
				return true;
			}
			if (isUnableToDrag) {
				return false;
			}
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev);
			break;
		case MotionEvent.ACTION_DOWN:
			initialMotionX = ev.getX();
			lastMotionY = initialMotionY = ev.getY();
			activePointerId = ev.getPointerId(0);
			isUnableToDrag = false;
			scroller.computeScrollOffset();
			// Touching down more than touchSlop before the settle's end catches the page and
			// starts dragging from here. Otherwise the settle is finished at once.
			if (scrollState == 2 && Math.abs(scroller.getFinalY() - scroller.getCurrY()) > touchSlop) {
				// 打断正在进行的滚动
				scroller.abortAnimation();
				populatePending = false;
				populate();
				isBeingDragged = true;
				setScrollState(1);
			} else {
				completeScroll(false);
				isBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		trackVelocity(ev);
		return isBeingDragged;
	}

	private void startDragIfNeeded(MotionEvent ev) {
		int index = ev.findPointerIndex(activePointerId);
		if (index < 0) {
			return;
		}
		float y = ev.getY(index);
		float dy = y - lastMotionY;
		float xDiff = Math.abs(ev.getX(index) - initialMotionX);
		// A drag starts when the vertical movement passes touchSlop and is more than twice the
		// horizontal movement; with a slop of 16, dy 30 and dx 10 give 15 > 10. A horizontal move
		// past slop first blocks dragging for the rest of the gesture.
		if (Math.abs(dy) > touchSlop && Math.abs(dy) * 0.5f > xDiff) {
			isBeingDragged = true;
			setScrollState(1);
			// Starting one slop past the initial touch makes the first performDrag move only by
			// the distance beyond the slop, so the page does not jump.
			lastMotionY = dy > 0 ? initialMotionY + touchSlop : initialMotionY - touchSlop;
		} else if (xDiff > touchSlop) {
			isUnableToDrag = true;
		}
		if (isBeingDragged) {
			performDrag(y);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			populatePending = false;
			populate();
			initialMotionX = ev.getX();
			lastMotionY = initialMotionY = ev.getY();
			activePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				startDragIfNeeded(ev);
			} else {
				int index = ev.findPointerIndex(activePointerId);
				if (index >= 0) {
					performDrag(ev.getY(index));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				// The velocity is in pixels per second, capped at the system maximum.
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
				populatePending = true;
				int height = Math.max(1, getClientHeight());
				int scrollY = getScrollY();
				// For example, height 800 and scrollY 1000 give page 1 and an offset of 0.25.
				int currentPage = scrollY / height;
				float pageOffset = (float) (scrollY - currentPage * height) / height;
				int index = ev.findPointerIndex(activePointerId);
				// Falls back to the last tracked y when the active pointer is gone.
				float y = index >= 0 ? ev.getY(index) : lastMotionY;
				int totalDelta = (int) (y - initialMotionY);
				int nextPage = determineTargetPage(currentPage, pageOffset, initialVelocity, totalDelta);
				setCurrentItemInternal(nextPage, true, true, initialVelocity);
				endDrag();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				// A cancelled drag snaps back to the current page.
				scrollToItem(currentItem, true, 0, false);
				endDrag();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			int index = ev.getActionIndex();
			// The new pointer becomes the active one, and the drag continues from its position.
			lastMotionY = ev.getY(index);
			activePointerId = ev.getPointerId(index);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			int i = ev.findPointerIndex(activePointerId);
			if (i >= 0) {
				lastMotionY = ev.getY(i);
			}
			break;
		}
		return true;
	}

	private void performDrag(float y) {
		// A finger moving up gives a positive delta, which scrolls toward later pages.
		float deltaY = lastMotionY - y;
		lastMotionY = y;
		float scrollY = getScrollY() + deltaY;
		float bottomBound = getClientHeight() * Math.max(0, adapter.getCount() - 1);
		// The scroll is clamped between the first and last page tops: with 5 pages at 800 px that
		// is 0 to 3200.
		scrollY = Math.max(0, Math.min(scrollY, bottomBound));
		// The fraction lost in the int cast is added back to lastMotionY, so sub-pixel movement
		// carries into the next event.
		lastMotionY += scrollY - (int) scrollY;
		scrollTo(getScrollX(), (int) scrollY);
		pageScrolled((int) scrollY);
	}

	private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaY) {
		int targetPage;
		// A fling with positive velocity (finger moving down) stays on currentPage, the page above
		// the partial scroll; negative velocity goes to the next page. Otherwise the offset is
		// rounded, so page 1 at 0.6 goes to page 2.
		if (Math.abs(deltaY) > flingDistance && Math.abs(velocity) > minimumVelocity) {
			targetPage = velocity > 0 ? currentPage : currentPage + 1;
		} else {
			targetPage = (int) (currentPage + pageOffset + 0.5f);
		}
		if (!items.isEmpty()) {
			// The target is clamped to the instantiated pages, which are sorted by position.
			targetPage = Math.max(items.get(0).position, Math.min(targetPage, items.get(items.size() - 1).position));
		}
		return targetPage;
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		int pointerIndex = ev.getActionIndex();
		if (ev.getPointerId(pointerIndex) == activePointerId) {
			// One of the first two pointers takes over. The velocity is cleared because the motion
			// history belongs to the lifted pointer.
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastMotionY = ev.getY(newPointerIndex);
			activePointerId = ev.getPointerId(newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	private void endDrag() {
		isBeingDragged = false;
		isUnableToDrag = false;
		activePointerId = -1;
		if (velocityTracker != null) {
			// The tracker is recycled here, and the next tracked event obtains a new one.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.position = currentItem;
		if (adapter != null) {
			ss.adapterState = adapter.saveState();
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// With an adapter the state is applied now; otherwise it is stored for setAdapter.
		if (adapter != null) {
			adapter.restoreState(ss.adapterState, ss.loader);
			setCurrentItemInternal(ss.position, false, true, 0);
		} else {
			restoredCurItem = ss.position;
			restoredAdapterState = ss.adapterState;
			restoredClassLoader = ss.loader;
		}
	}

	static class SavedState extends View.BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// With no loader given, this class's loader is used to read the adapter state.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// The write order, an int then a parcelable, must match the reads in the Parcel
			// constructor.
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}
	}
}
