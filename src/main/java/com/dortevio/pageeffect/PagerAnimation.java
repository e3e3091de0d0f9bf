/*
 * Turns touch events into a page-turn animation through a three-state mode. A down event records
 * the press point. A move past the 8-pixel slop calls onPrepareScroll and then onScrollStart, and
 * each later move calls onScroll. Up or cancel calls onScroll once more, reads the velocity, and
 * calls onAutoScrollStart, which switches to AutoScrolling. Subclasses then call onScrollEnd,
 * which commits the page change that getPageOffset reports and returns to NoScrolling. setup must
 * be given the view size before drawing.
 */
package com.dortevio.pageeffect;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public abstract class PagerAnimation {
	private final static String TAG = "PagerAnimation";
	
	
	public enum Direction {
		LEFT_TO_RIGHT(true),
		RIGHT_TO_LEFT(true),
		UP(false),
		DOWN(false);
		
		public final boolean IsHorizontal;
		
		Direction(boolean isHorizontal) { 
			IsHorizontal = isHorizontal;
		}
	}
	
	protected enum Mode {
		NoScrolling(false), 
		ManualScrolling(false), 
		AutoScrolling(true);
		
		public final boolean Auto;
		
		Mode(boolean auto) {
			Auto = auto;
		}
	}
	
	/**
	 * NoScrolling means idle; ManualScrolling means a finger drag; AutoScrolling means the turn
	 * animates with touches ignored.
	 */
	private Mode mMode = Mode.NoScrolling;
	
	public boolean isRunning() {
		return (mMode != Mode.NoScrolling);
	}

	private PagerAnimationListener mAnimationListener;
	protected final Pager mPager;
	protected Direction mDirection;
	
	protected int mWidth;
	protected int mHeight;
	protected float mDiagonalLength;
	protected int mCacheColorHint = -1;
	
	public PagerAnimation(Pager pager, Direction dir) {
		mPager = pager;
		mDirection = dir;
	}
	
	public final void setup(int width, int height) {
		mWidth = width;
		mHeight = height;
		// For example, a 3 × 4 view gives a diagonal of 5.
		mDiagonalLength = (float) Math.hypot(mWidth, mHeight);
	}
	
	public abstract void draw(Canvas canvas);
	
	public abstract int getPageOffset();
	
	public void setAnimationListener(PagerAnimationListener al) {
		mAnimationListener = al;
	}
	
	
	/**
	 * This path starts a turn with no touch, passing zero velocity; if onPrepareAutoScroll
	 * refuses, the listener and the mode stay untouched.
	 */
	public void startAutoScrolling(boolean reverse) {
		if (mDirection == null)
			throw new IllegalStateException("To start the animation, You must call setup first!");
		if(onPrepareAutoScroll(reverse)) {
			onScrollStart();
			onAutoScrollStart(0, 0);
		}
	}
	
	private float mPressX;
	private float mPressY;
	private VelocityTracker mVelocityTracker;
	/**
	 * Velocity is measured in pixels per 50 ms and capped at 125 in each direction.
	 */
	private static final int VELOCITY_TIME_UNIT = 50;
	private static final int DEFAULT_VELOCITY = 0;
	private static final float MAX_VELOCITY = 125.0f;
	private static final int TOUCH_SLOP = 8;
	
	public boolean onTouchEvent(MotionEvent event) {
		
		if (mDirection == null) return false;
		
		// While auto-scrolling, every event is consumed and ignored, so a new touch cannot
		// interrupt the animation.
		if (getMode().Auto) return true;
		
		if (mVelocityTracker != null)
			mVelocityTracker.addMovement(event);
		
		boolean ret = false;
		
		// The coordinates are truncated to whole pixels before any comparison.
		float x = (int) event.getX();
		float y = (int) event.getY();
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPressX = x;
			mPressY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:{
			// A release with no drag started returns false and leaves the mode unchanged.
			if (isRunning()) {
				onScroll(x, y);
				
				float xVlcity = 0;
				float yVlcity = 0;
				if (mVelocityTracker != null) {
					mVelocityTracker.computeCurrentVelocity(VELOCITY_TIME_UNIT, MAX_VELOCITY);
					yVlcity = mVelocityTracker.getYVelocity();
					xVlcity = mVelocityTracker.getXVelocity();
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				// TODO: find a way to calculate your acceleration
				onAutoScrollStart(xVlcity, yVlcity);
				ret = true;
			}
		}break;
		case MotionEvent.ACTION_MOVE:{
			if (!isRunning()) {
				// A move counts as a drag only once either axis reaches 8 pixels; smaller moves
				// are not consumed.
				if (Math.abs(x - mPressX) < TOUCH_SLOP && Math.abs(y - mPressY) < TOUCH_SLOP)
					return false;
				
				// A refused drag releases the tracker and stays idle, but the event is still
				// reported as consumed.
				if (!onPrepareScroll(mPressX, mPressY, x, y)) {
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
					mMode = Mode.NoScrolling;
					return true;
				}
				
				onScrollStart();
				
			}
			
			if (isRunning()) {
				onScroll(x, y);
			}
			ret = true;
		}break;
		}
		
		return ret;
	}
	
	protected Mode getMode() {
		return mMode;
	}
	
	/**
	 * The base sets ManualScrolling and obtains a tracker; subclasses call this and then add their
	 * own setup.
	 */
	protected boolean onPrepareScroll(float downX, float downY, float x, float y) {
		mMode = Mode.ManualScrolling;
		
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		return true;
	}
	
	protected boolean onPrepareAutoScroll(boolean reverse) {
		if (reverse) {
			return mPager.hasPrev();
		} else {
			return mPager.hasNext();
		}
	}
	
	protected void onScrollStart() {
		if (mAnimationListener != null) {
			mAnimationListener.onPagerAnimationStart(this);
		}
	}
	
	protected void onScroll(float x, float y) {
		
	}
	
	protected void onAutoScrollStart(float xVelocity, float yVelocity) {
		mMode = Mode.AutoScrolling;
	}
	
	/**
	 * The sign of the offset decides the commit: positive shows the next page, negative the
	 * previous one, and zero neither. The listener runs before the mode resets, so isRunning() is
	 * still true inside onPagerAnimationEnd.
	 */
	protected void onScrollEnd() {
		int offset = getPageOffset();
		
		if (offset > 0) {
			mPager.showNext();
		} else if (offset < 0) {
			mPager.showPrev();
		}
		
		if (mAnimationListener != null) {
			mAnimationListener.onPagerAnimationEnd(this);
		}
		
		mMode = Mode.NoScrolling;
	}
	
	public void setCacheColorHint(int color) {
		mCacheColorHint = color;
	}
	
	public interface PagerAnimationListener {
		/**
		 * Called when animation is started.
		 * 
		 * @param pa
		 */
		void onPagerAnimationStart(PagerAnimation pa);
		
		/**
		 * Called when animation is ended. Some animations may have no effect when
		 * animation is ended.
		 * 
		 * @param pa
		 */
		void onPagerAnimationEnd(PagerAnimation pa);
	}
	
}
