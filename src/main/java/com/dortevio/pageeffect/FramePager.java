/*
 * Pages through its own child views one at a time, each laid out full size, with a PagerAnimation
 * handling touches and drawing while it runs. mCurrentPageIndex is the index of the shown child.
 * showNext and showPrev move it by one and wrap around the child count, and getPageDrawingCache
 * returns the cached bitmap of the child at an offset from it, also wrapped. mCircle only changes
 * what hasPrev and hasNext report.
 */
package com.dortevio.pageeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class FramePager extends ViewGroup implements Pager, PagerAnimation.PagerAnimationListener 
{
	private static final String TAG = "CurlPager";
	
	private PagerAnimation mAnimator = null;
	private int mCurrentPageIndex = 0;
	
	// True while the animator reports that the page is being dragged
	private boolean mIsDragging = false;
	/**
	 * When true, hasPrev and hasNext always report true, so the pages can cycle.
	 */
	private boolean mCircle = true;
		
	public FramePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Required for onDraw calls
		setWillNotDraw(false);
		
		mAnimator = new CurlPagerAnimation(this, PagerAnimation.Direction.RIGHT_TO_LEFT);
		mAnimator.setAnimationListener(this);
	}
	
	public void setCurrentPage(int item) {
		// Bounds come from the child count; the redraw shows the chosen child at once.
		if (item < 0 || item >= getChildCount()) {
			throw new IndexOutOfBoundsException();
		}
		
		mCurrentPageIndex = item;
		invalidate();
	}
	
	public void setCircle(boolean circle) {
		mCircle = circle;
	}
	
	public void setPagerAnimation(PagerAnimation provider) {
		mAnimator = provider;
		if (mAnimator != null) {
			mAnimator.setAnimationListener(this);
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
		final int action = event.getAction();
		
		// If we're already capturing, return true directly to prevent 
		// children from messing with us
		if ((action == MotionEvent.ACTION_MOVE) && (mIsDragging)) {
			return true;
		}
		
		// Down and move events go to the animator, whose answer decides whether the gesture is
		// taken from the children.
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
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{	
		// Always consumes the event; the animator's answer only updates mIsDragging.
		mIsDragging = mAnimator != null && mAnimator.onTouchEvent(event);
		return true;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mAnimator != null && mAnimator.isRunning()) {
			mAnimator.draw(canvas);
		} else {
			// When no animation runs, only the current child is drawn; the others are laid out
			// under it but skipped.
			if (getChildCount() > 0) {
				drawChild(canvas, getChildAt(mCurrentPageIndex), getDrawingTime());
			}
		}
	}
	
	/**
	 * Wraps the offset into 0..count-1 by adding count before the modulo: with 3 children, current
	 * 0 and pageDiff -1, (-1+3)%3 = 2. This works for offsets down to -count and needs at least
	 * one child, since a count of zero makes the modulo throw ArithmeticException.
	 */
	public Bitmap getPageDrawingCache(int pageDiff) {
		int tagert = mCurrentPageIndex + pageDiff;
		
		final int count = getChildCount();
		int page = (tagert + count) % count;
        Log.i(TAG, "pageOffset:"+pageDiff+", page:"+page);
		View view = getChildAt(page);
		// Caching is enabled first so that getDrawingCache builds the bitmap; onPagerAnimationEnd
		// turns it off again.
		if (!view.isDrawingCacheEnabled()) {
			view.setDrawingCacheEnabled(true);
		}
		
		return view.getDrawingCache();
	}
	
	public void update() {
		postInvalidate();
	}
	
	public void update(Rect area) {
		postInvalidate(area.left, area.top, area.right, area.bottom);
	}
	
	public void showPrev() {
		// Wraps regardless of mCircle: from 0 with 4 children it goes to (-1+4)%4 = 3.
		mCurrentPageIndex--;
		final int count = getChildCount();
		mCurrentPageIndex = (mCurrentPageIndex + count) % count;
		
		Log.d(TAG, "curr page="+mCurrentPageIndex);
	}
	
	public void showNext() {
		// From the last of 4 children it wraps to (4+4)%4 = 0.
		mCurrentPageIndex++;
		final int count = getChildCount();
		mCurrentPageIndex = (mCurrentPageIndex + count) % count;
		
		Log.d(TAG, "curr page="+mCurrentPageIndex);
	}
	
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
		// Releases the children's drawing caches once the animation ends; getPageDrawingCache
		// enables them again on demand.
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
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child fills the whole pager, unlike the half-width pages of the dual pager.
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(widthSpecSize,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					heightSpecSize, MeasureSpec.EXACTLY));
		}
		
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.layout(0, 0, (r - l), b - t);
		}
	}

	@Override
	public boolean hasPrev() {
		// Without circling, paging stops at the first and last child.
		if (mCircle) {
			return true;
		}
		return mCurrentPageIndex > 0;
	}
	
	@Override
	public boolean hasNext() {
		if (mCircle) {
			return true;
		}
		return mCurrentPageIndex < getChildCount()-1;
	}
}
