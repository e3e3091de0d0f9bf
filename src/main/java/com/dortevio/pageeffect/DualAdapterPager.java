/*
 * Shows an adapter's pages two at a time, with even positions on the left half and odd positions
 * on the right, like a book spread. Six child views are kept: the current pair, the pair before it
 * and the pair after it. Each comes from the adapter through cacheChild, which recycles the view
 * leaving its slot and records the view's adapter position in mViewMap, so onLayout can pick its
 * half by parity. Touch events go to a PagerAnimation, which draws the whole pager while it runs.
 * getPageDrawingCache returns the bitmap of a page at an offset from the current left page, and
 * showNext and showPrev shift the spread by two pages.
 */
package com.dortevio.pageeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Adapter-driven Pager.
 * <pre>
 *   page1   page3   page5
 *  ______  ______  ______
 * |   |  ||  |   ||  |   |
 * |   |  ||  |   ||  |   |  ...
 * |___|__||__|___||__|___|
 *   page0   page2   page4
 * </pre>
 *
 */
public class DualAdapterPager extends ViewGroup implements Pager, PagerAnimation.PagerAnimationListener {
	private static final String TAG = "DualAdapterPager";
	
	// Maps each cached child view to its adapter position
	private final SparseArray<View> mViewMap = new SparseArray<View>(7);
	
	private PagerAnimation mAnimator = null;
	private Adapter mAdapter;
	
	/**
	 * Views for the left and right pages of the shown spread; the pre and next pairs hold the
	 * spreads two positions before and after and are kept INVISIBLE. A slot is null when its
	 * position is outside the adapter's range.
	 */
	private View mCurrentPageLeft;
	private View mCurrentPageRight;
	private View mNextPageLeft;
	private View mNextPageRight;
	private View mPrePageLeft;
	private View mPrePageRight;
	/**
	 * Adapter position of the current left page; showPage and setCurrentPage keep it even, and
	 * showNext and showPrev move it by two.
	 */
	private int mCurrentPageIndex = 0;

	/**
	 * Last answer from the animator's onTouchEvent; once true, further ACTION_MOVE events are
	 * intercepted without asking the animator.
	 */
	private boolean mIsDragging = false;
		
	public DualAdapterPager(Context context) {
		super(context);
		initView();
	}

	public DualAdapterPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// Required for onDraw calls
		setWillNotDraw(false);
		
		// Default animation; setPagerAnimation can replace it or set it to null.
		mAnimator = new DualCurlPagerAnimation(this, PagerAnimation.Direction.RIGHT_TO_LEFT);
		mAnimator.setAnimationListener(this);
	}
	
	public void setCurrentPage(int item) {
		if (mAdapter == null || item < 0 || item >= mAdapter.getCount()) {
			throw new IndexOutOfBoundsException();
		}
		
		// Does nothing when item is on the spread already shown: with the current index 4, items 4
		// and 5 both give 4>>1 == 5>>1 == 2.
		if ((mCurrentPageIndex >> 1) == (item >> 1)) {
			return;
		}
		
		// An odd item is moved to the even left page of its spread, so item 7 shows pages 6 and 7.
		if (item % 2 == 1) {
			item -= 1;
		}
		showPage(item);
	}
	
	/**
	 * Each slot passes its old view as convertView so the adapter can rebind it. A slot whose
	 * position falls outside the adapter becomes null and its old view is removed; at index 0 this
	 * happens to the previous pair. requestLayout then places any new children on their halves.
	 */
	private void showPage(int index) {
		mCurrentPageIndex = index;
		mCurrentPageLeft = cacheChild(index, mCurrentPageLeft, true);
		mCurrentPageRight = cacheChild(index+1, mCurrentPageRight, true);
		mPrePageLeft = cacheChild(index-2, mPrePageLeft, false);
		mPrePageRight = cacheChild(index-1, mPrePageRight, false);
		mNextPageLeft = cacheChild(index+2, mNextPageLeft, false);
		mNextPageRight = cacheChild(index+3, mNextPageRight, false);
		requestLayout();
	}
	
	public View getCurrentPageLeft() {
		return mCurrentPageLeft;
	}
	
	public View getCurrentPageRight() {
		return mCurrentPageRight;
	}
	
	public int getCurrentPageIndex() {
		return mCurrentPageIndex;
	}
	
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		if (mAdapter != null) {
			showPage(0);
		} else {
			// All six children are removed through super.removeView, since this class's own
			// removeView throws, and the position map is cleared.
			if (mCurrentPageLeft != null) {
				super.removeView(mCurrentPageLeft);
			}
			if (mCurrentPageRight != null) {
				super.removeView(mCurrentPageRight);
			}
			if (mPrePageLeft != null) {
				super.removeView(mPrePageLeft);
			}
			if (mPrePageRight != null) {
				super.removeView(mPrePageRight);
			}
			if (mNextPageLeft != null) {
				super.removeView(mNextPageLeft);
			}
			if (mNextPageRight != null) {
				super.removeView(mNextPageRight);
			}
			mCurrentPageLeft = null;
			mCurrentPageRight = null;
			mPrePageLeft = null;
			mPrePageRight = null;
			mNextPageLeft = null;
			mNextPageRight = null;
			mViewMap.clear();
			requestLayout();
		}
	}
	
	public void setPagerAnimation(PagerAnimation provider) {
		mAnimator = provider;
		if (mAnimator != null) {
			mAnimator.setAnimationListener(this);
			// A pager that already has a size sets up the new animation now, because onSizeChanged
			// runs again only when the size changes.
			if (getWidth() > 0 && getHeight() > 0) {
				mAnimator.setup(getWidth(), getHeight());
			}
		}
	}
	
	public void setPageCacheColorHint(int color) {
		if (mAnimator != null) {
			mAnimator.setCacheColorHint(color);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w > 0 && h > 0 && mAnimator != null) {
			mAnimator.setup(w, h);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With no pages nothing is intercepted, so children receive every event.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return false;
		}
		
		final int action = event.getAction();
		
		// If we're already capturing, return true directly to prevent 
		// children from messing with us
		if ((action == MotionEvent.ACTION_MOVE) && (mIsDragging)) {
			return true;
		}
		
		// ACTION_DOWN and ACTION_MOVE go to the animator, whose answer decides whether the gesture
		// is taken from the children; other actions keep the previous state.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mIsDragging = mAnimator != null && mAnimator.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			mIsDragging = mAnimator != null && mAnimator.onTouchEvent(event);
			break;
		}
		return mIsDragging;
	}
	
	public boolean isDragging() {
		return mIsDragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{	
		// Always consumes the event, even with no pages, so the gesture stays with this view;
		// otherwise the animator's answer updates mIsDragging.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return true;
		}
		
		mIsDragging = mAnimator != null && mAnimator.onTouchEvent(event);
		return true;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// While the animation runs it draws the whole pager; otherwise only the current pair is
		// drawn and the INVISIBLE neighbours are left out.
		if (mAnimator != null && mAnimator.isRunning()) {
			mAnimator.draw(canvas);
		} else {
			if (mCurrentPageLeft != null) {
				drawChild(canvas, mCurrentPageLeft, getDrawingTime());
			}
			if (mCurrentPageRight != null) {
				drawChild(canvas, mCurrentPageRight, getDrawingTime());
			}
		}
	}
	
	/**
	 * pageDiff counts from the current left page: 0 and 1 are the current pair, -2 and -1 the
	 * previous pair, 2 and 3 the next pair. Returns null with no adapter or when the position has
	 * no page.
	 */
	public Bitmap getPageDrawingCache(int pageDiff) {
		if (mAdapter == null) {
			return null;
		}
		
		Bitmap bmp = null;
		if (pageDiff == 0) {
			bmp = getCache(mCurrentPageLeft);
		} else if (pageDiff == 1) {
			bmp = getCache(mCurrentPageRight);
		} else if (pageDiff == -2) {
			bmp = getCache(mPrePageLeft);
		} else if (pageDiff == -1) {
			bmp = getCache(mPrePageRight);
		} else if (pageDiff == 2) {
			bmp = getCache(mNextPageLeft);
		} else if (pageDiff == 3) {
			bmp = getCache(mNextPageRight);
		}
		
		// When the slot has no view, one is fetched again from the adapter into the slot chosen by
		// pageDiff. Integer division truncates toward zero, so 2 and 3 give a quotient above 0 and
		// use the next slots, and 0 and 1 use the current slots. -1 (quotient 0 but negative) and
		// -2 use the previous ones. pageDiff % 2 is 0 for -2, 0 and 2, which pick the left slot,
		// and nonzero for -1, 1 and 3.
		if (bmp == null) {
			View view = null;
			int page = pageDiff+mCurrentPageIndex;
			if (pageDiff/2 > 0) {
				view = cacheChild(page, (pageDiff % 2 == 0) ? mNextPageLeft : mNextPageRight, false);
				if (pageDiff % 2 == 0) { mNextPageLeft = view; } else { mNextPageRight = view; }
			} else if (pageDiff/2 == 0 && pageDiff >= 0) {
				view = cacheChild(page, (pageDiff % 2 == 0) ? mCurrentPageLeft : mCurrentPageRight, true);
				if (pageDiff % 2 == 0) { mCurrentPageLeft = view; } else { mCurrentPageRight = view; }
			} else {
				view = cacheChild(page, (pageDiff % 2 == 0) ? mPrePageLeft : mPrePageRight, false);
				if (pageDiff % 2 == 0) { mPrePageLeft = view; } else { mPrePageRight = view; }
			}
			
			if (view != null) {
				ensureCacheEnabled(view);
				bmp = view.getDrawingCache();
			}
		}
		return bmp;
	}
	
	/**
	 * Enables the cache so that getDrawingCache builds the bitmap; onPagerAnimationEnd turns
	 * caching off again.
	 */
	private Bitmap getCache(View view) {
		if (view != null) {
			ensureCacheEnabled(view);
			return view.getDrawingCache();
		}
		return null;
	}
	
	private void ensureCacheEnabled(View view) {
		if (!view.isDrawingCacheEnabled()) {
			view.setDrawingCacheEnabled(true);
		}
	}
	
					
	public void update() {
		postInvalidate();
	}
	
	public void update(Rect area) {
		postInvalidate(area.left, area.top, area.right, area.bottom);
	}
	
	/**
	 * Moves back one spread without bounds checks. The current pair moves to the next slots and is
	 * hidden, and the previous pair becomes current and visible. The old next views are offered to
	 * the adapter as convertViews for the new previous pair: from index 4, pages 2 and 3 become
	 * current and the views of 6 and 7 are reused for 0 and 1. An empty previous slot is filled
	 * from the adapter.
	 */
	public void showPrev() {
		mCurrentPageIndex -= 2;
		
		View tmpLeft = mNextPageLeft;
		View tmpRight = mNextPageRight;
		
		mNextPageLeft = mCurrentPageLeft;
		if (mNextPageLeft != null) {
			mNextPageLeft.setVisibility(View.INVISIBLE);
		}
		
		mNextPageRight = mCurrentPageRight;
		if (mNextPageRight != null) {
			mNextPageRight.setVisibility(View.INVISIBLE);
		}
		
		mCurrentPageLeft = mPrePageLeft;
		if (mCurrentPageLeft == null) {
			mCurrentPageLeft = cacheChild(mCurrentPageIndex, null, true);
		} else {
			mCurrentPageLeft.setVisibility(View.VISIBLE);
		}
		
		mCurrentPageRight = mPrePageRight;
		if (mCurrentPageRight == null) {
			mCurrentPageRight = cacheChild(mCurrentPageIndex+1, null, true);
		} else {
			mCurrentPageRight.setVisibility(View.VISIBLE);
		}
		
		mPrePageLeft = cacheChild(mCurrentPageIndex-2, tmpLeft, false);
		mPrePageRight = cacheChild(mCurrentPageIndex-1, tmpRight, false);
	}
	
	/**
	 * Mirror of showPrev: from index 2, pages 4 and 5 become current and the views of pages 0 and
	 * 1 are offered for 6 and 7.
	 */
	public void showNext() {
		mCurrentPageIndex += 2;
		
		View tmpLeft = mPrePageLeft;
		View tmpRight = mPrePageRight;
		
		mPrePageLeft = mCurrentPageLeft;
		if (mPrePageLeft != null) {
			mPrePageLeft.setVisibility(View.INVISIBLE);
		}
		
		mPrePageRight = mCurrentPageRight;
		if (mPrePageRight != null) {
			mPrePageRight.setVisibility(View.INVISIBLE);
		}
		
		mCurrentPageLeft = mNextPageLeft;
		if (mCurrentPageLeft == null) {
			mCurrentPageLeft = cacheChild(mCurrentPageIndex, null, true);
		} else {
			mCurrentPageLeft.setVisibility(View.VISIBLE);
		}
		
		mCurrentPageRight = mNextPageRight;
		if (mCurrentPageRight == null) {
			mCurrentPageRight = cacheChild(mCurrentPageIndex+1, null, true);
		} else {
			mCurrentPageRight.setVisibility(View.VISIBLE);
		}
		
		mNextPageLeft = cacheChild(mCurrentPageIndex+2, tmpLeft, false);
		mNextPageRight = cacheChild(mCurrentPageIndex+3, tmpRight, false);
	}
	
	/**
	 * Returns null when there is no adapter or index is outside 0..count-1. A view the adapter
	 * returns that differs from convertView is added as a new child, with default layout params if
	 * it has none. convertView is then removed both as a child and from mViewMap, so a replaced
	 * view does not stay behind.
	 */
	private View cacheChild(int index, View convertView, boolean visible) {
		View newView = null;
		if (mAdapter != null && index >= 0 && index < mAdapter.getCount()) {
			newView = mAdapter.getView(index, convertView, this);
		}
		
		if (newView != null) {
			if (newView != convertView) {
				ViewGroup.LayoutParams lp = newView.getLayoutParams();
				if (lp == null) {
					lp = generateDefaultLayoutParams();
					if (lp == null) {
						throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
					}
				}
				super.addView(newView, -1, lp);
			}
			updateViewMap(index, newView);
			newView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		// Remove un-cached view
		if (convertView != null && convertView != newView) {
			super.removeView(convertView);
			final int tagIndex = mViewMap.indexOfValue(convertView);
			if (tagIndex >= 0) {
				mViewMap.removeAt(tagIndex);
			}
		}
		
		return newView;
	}

	
	/**
	 * Drops any earlier key held by this view, so a recycled view is recorded only under its new
	 * position; put then replaces any view previously stored at index.
	 */
	private void updateViewMap(int index, View view) {
		final int tagIndex = mViewMap.indexOfValue(view);
		if (tagIndex >= 0) {
			mViewMap.removeAt(tagIndex);
		}
		mViewMap.put(index, view);
	}

	/**
	 * mAnimator must be non-null here; true is passed for the backward direction and false in
	 * animateToNext.
	 */
	public void animateToPrev() {
		mAnimator.startAutoScrolling(true);
	}
	
	public void animateToNext() {
		mAnimator.startAutoScrolling(false);
	}
	
	
	@Override
	public void onPagerAnimationStart(PagerAnimation pa) {
		
	}
	
	@Override
	public void onPagerAnimationEnd(PagerAnimation pa) 
	{
		// Turns off the drawing caches of every non-GONE child once the animation ends;
		// getPageDrawingCache turns them back on when a bitmap is requested.
		setChildDrawingCacheEnabled(false);
	}
	
	private void setChildDrawingCacheEnabled(boolean enabled) {
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View v = getChildAt(i);
			if (v.getVisibility() != GONE) {
				v.setDrawingCacheEnabled(enabled);
			}
		}
	}
	
	public void setHardwareAccelerationEnabled(boolean enabled) {
		// Only has an effect on a hardware-accelerated view; disabling puts this view on a
		// software layer, and enabling removes the layer.
		if (isHardwareAccelerated()) {
			this.setLayerType(enabled ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);

		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);

		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}
		
		// Every child gets half the width and the full height, so a 1080x1920 pager gives 540x1920
		// pages.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = super.getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(widthSpecSize / 2,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					heightSpecSize, MeasureSpec.EXACTLY));
		}
		
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = super.getChildAt(i);
			
			// The half is picked by the adapter position stored in mViewMap: even positions go
			// left and odd ones right. This relies on every child having an entry there, which
			// cacheChild maintains.
			int tagIndex = mViewMap.indexOfValue(child);
			int cacheIndex = mViewMap.keyAt(tagIndex);
			if (cacheIndex % 2 == 0) {
				child.layout(0, 0, (r - l) / 2, b - t);
			} else {
				child.layout((r - l) / 2, 0, r - l, b - t);
			}
		}
	}
	
	/**
	 * Children are managed only through the adapter, so the public add and remove methods throw;
	 * internal code calls the super versions.
	 */
	@Override
	public void addView(View child) {
		throw new UnsupportedOperationException("addView(View) is not supported in AdapterPager");
	}

	@Override
	public void addView(View child, int index) {
		throw new UnsupportedOperationException("addView(View, int) is not supported in AdapterPager");
	}

	@Override
	public void addView(View child, LayoutParams params) {
		throw new UnsupportedOperationException("addView(View, LayoutParams) is not supported in AdapterPager");
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		throw new UnsupportedOperationException("addView(View, int, LayoutParams) is not supported in AdapterPager");
	}

	@Override
	public void removeView(View view) {
		throw new UnsupportedOperationException("removeView(View) is not supported in AdapterPager");
	}

	@Override
	public void removeViewAt(int index) {
		throw new UnsupportedOperationException("removeViewAt(int) is not supported in AdapterPager");
	}

	@Override
	public void removeAllViews() {
		throw new UnsupportedOperationException("removeAllViews() is not supported in AdapterPager");
	}
	
	@Override
	public boolean hasPrev() {
		// True from index 2 on, since the first spread holds pages 0 and 1.
		return mCurrentPageIndex/2 > 0;
	}
	
	@Override
	public boolean hasNext() {
		// Compares spread numbers. With 5 pages the last spread is (5-1)/2 = 2, so at index 4
		// there is no next. With 6 pages it is also 2, holding pages 4 and 5.
		return mAdapter != null && mCurrentPageIndex/2 < (mAdapter.getCount()-1)/2;
	}
}
