/*
 * Pages its children like screens, laid end to end along x in portrait and along y in landscape,
 * and settles the scroll on one child at a time. onInterceptTouchEvent claims a drag once it
 * passes the touch slop outside any excluded rectangle. onTouchEvent then moves a target mTouchX,
 * and computeScroll eases mScrollX toward it each frame. On release a page is chosen from position
 * and velocity, and snapToScreen starts a Scroller that computeScroll follows before committing
 * mCurrentScreen. setIndicators must come before any paging, because level updates cast mIndicator
 * to the indicator type for the current orientation.
 */
package com.dortevio.dragview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class WorkSpace extends ViewGroup {
	private static final String TAG = "WorkSpace";
	/**
	 * Measured in pixels along the paging axis; onTouchEvent lets mTouchX go at most this far
	 * before 0 or beyond the last page's end.
	 */
	private static final int BOUNCE_WIDTH = 450;// when scrolling out of bounds,
												// how much of the view should
												// be visible

	private static final int SNAP_VELOCITY = 900;

	// to exert an equivalent acceleration on fling as we do when the user
	// swipes
	private static final float BASELINE_FLING_VELOCITY = 3750.f;
	/**
	 * snapToScreen adds duration / (velocity / BASELINE_FLING_VELOCITY) times this factor, so a
	 * faster fling adds less time.
	 */
	private static final float FLING_VELOCITY_INFLUENCE = 0.6f;

	/**
	 * Holds a ScrollIndicator in portrait or a VerticalScrollIndicator in landscape; each level
	 * update casts it to the type for the current orientation, so a mismatched type throws
	 * ClassCastException and null throws NullPointerException.
	 */
	private FrameLayout mIndicator = null;
	// current screen
	private int mCurrentScreen = 0;

	/**
	 * Drives snap animations; while it runs, computeScroll copies its position into both mScrollX
	 * and mTouchX.
	 */
	private Scroller mScroller = null;
	// initial x position of a touch event
	private float mLastMotionX;
	/**
	 * Raw x and y at ACTION_DOWN, kept so the excluded-rectangle test also refuses drags that
	 * started inside a rectangle.
	 */
	private float mLastMotionPosX;
	private float mLastMotionPosY;
	// pointer id
	private int mActivePointerId = INVALID_POINTER;
	private static final int INVALID_POINTER = -1;
	// scroller is at rest
	private static final int TOUCH_STATE_REST = 0;
	// user is scrolling Scroller
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Only REST and SCROLLING are used. onInterceptTouchEvent enters SCROLLING after the slop, or
	 * on a down while the Scroller is still running. Up and cancel return it to REST.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	// constants for use with nanotime-based animation
	private static final float NANOTIME_DIV = 1000000000.0f;
	private static final float SMOOTHING_SPEED = 0.60f;
	private static final float SMOOTHING_CONSTANT = (float) (0.016 / Math.log(SMOOTHING_SPEED));
	// last touch position
	private float mTouchX;
	// scroll position
	private float mScrollX;
	// used for nanotime-based animation calc
	private float mSmoothingTime;
	private static final int INVALID_SCREEN = -1;
	// used to indicate which screen wants to get
	private int mNextScreen = INVALID_SCREEN;
	/**
	 * Obtained lazily by whichever touch handler sees an event first, and recycled on release, so
	 * both handlers feed the same tracker during a gesture.
	 */
	private VelocityTracker mVelocityTracker;
	private int mMaximumVelocity;
	private int mTouchSlop;
	/**
	 * Set true on each down and cleared the first time a move passes the slop, so the current
	 * page's long press is cancelled once per gesture.
	 */
	private boolean mAllowLongPress = true;
	private OnScrollEvent mOnScrollEvent = null;
	/**
	 * Rectangles in this view's coordinates where a drag may not start; null entries are skipped,
	 * and the whole array is ignored while mScrollRectValidFlag is false.
	 */
	private Rect[] mRect = null;
	private boolean mScrollRectValidFlag = true;
	/**
	 * Context of another installed package, used only to read toolkit_screen_width, the page size
	 * in portrait.
	 */
	private Context mResContext = null;

	public void setNotScrollRect(Rect[] rc) {
		mRect = rc;
	}

	/**
	 * When false, the excluded rectangles are skipped and a drag can start anywhere.
	 */
	public void setScrollRectValid(boolean bValid) {
		mScrollRectValidFlag = bValid;
	}

	public WorkSpace(Context context, AttributeSet attr) {
		super(context, attr);
		setBackgroundColor(Color.TRANSPARENT);
		// If that package is missing, the exception is only printed and mResContext stays null,
		// yet every portrait page-size lookup reads from it.
		try {
			mResContext = getContext().createPackageContext("com.dortevio.res",
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		mScroller = new Scroller(context);

		// Slop and maximum fling velocity come from the platform, so these thresholds scale with
		// screen density.
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * 修改当前屏幕
	 * 
	 * @param currentScreen
	 *            新的当前屏幕
	 */
	public void setCurrentScreen(int currentScreen) {
		// A running snap is aborted and the pending target cleared, so computeScroll will not
		// later overwrite mCurrentScreen or fire OnEndScroll for it.
		if(!mScroller.isFinished())
		{
			mScroller.abortAnimation();
		}
		mNextScreen = INVALID_SCREEN;
		// Clamped to the child range; with no children, min gives -1 and max lifts it to 0.
		mCurrentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));

		if (!UtilityFunction.isPortrait(getContext())) {
			((VerticalScrollIndicator) mIndicator).setLevel(mCurrentScreen);
			// Jumps with no animation. mTouchX and mScrollX get the same offset, so the smoothing
			// in computeScroll has nothing to pull back. Landscape pages use getHeight(), which is
			// 0 before layout, so an early call scrolls to 0.
			scrollTo(0, mCurrentScreen * getHeight());
			mTouchX = mScrollX = mCurrentScreen * getHeight();
		} else {
			((ScrollIndicator) mIndicator).setLevel(mCurrentScreen);
			// Portrait pages are toolkit_screen_width pixels wide; for example, screen 2 at 480
			// pixels scrolls to x = 960.
			scrollTo(mCurrentScreen * mResContext.getResources().getDimensionPixelSize(R.dimen.toolkit_screen_width),
					0);
			mTouchX = mScrollX = mCurrentScreen * mResContext.getResources().getDimensionPixelSize(R.dimen.toolkit_screen_width);
		}

		invalidate();
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public boolean getScrollState() {
		// True only when no Scroller animation runs and no drag is active.
		return mScroller.isFinished()
				&& mTouchState == TOUCH_STATE_REST;
	}

	/*
	 * 重写onInterceptTouchEvent方法，当返回true时，交给自己的onTouchEvent来处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag is claimed, later moves are taken at once without repeating the checks
		// below.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: {
			final float x = UtilityFunction.isPortrait(getContext()) ? ev.getX()
					: ev.getY();
			mLastMotionX = x;
			mLastMotionPosX = ev.getX();
			mLastMotionPosY = ev.getY();
			mActivePointerId = ev.getPointerId(0);
			mAllowLongPress = true;
			// A down while the Scroller is still animating claims the gesture immediately, so
			// onTouchEvent receives the down and aborts the snap.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			/* Extract the index of the pointer that went down */
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			ev.getPointerId(pointerIndex);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			/*
			 * Locally do absolute value.
			 */
			final int pointerIndex = ev.findPointerIndex(mActivePointerId);
			final float x;
			 
			final float curPosX;
			final float curPosY;
			// If the active pointer is no longer in the event, the index lookup throws; the catch
			// logs it and leaves this move unprocessed.
			try{

				if(UtilityFunction.isPortrait(getContext())){
					x = ev.getX(pointerIndex);
				}else{
					x = ev.getY(pointerIndex); 
				}
				curPosX = ev.getX(pointerIndex);
				curPosY = ev.getY(pointerIndex);
			}catch(Exception e){
				Log.e(TAG,"eric::mActivePointerId:"+mActivePointerId+", pointerIndex:"+pointerIndex);
				e.printStackTrace();
				break;
			}

			// Only the paging axis counts, x in portrait and y in landscape, so a move across that
			// axis never passes the slop here.
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final boolean xMoved = xDiff > mTouchSlop;
 
			// 满足水平滑动条件，则为默认进行水平滑动
			if (xMoved) {
				if (xMoved) {
					// OnStartScroll is called before the rectangle test, so it fires even when a
					// rectangle then refuses the drag.
					if (mOnScrollEvent != null) {
						mOnScrollEvent.OnStartScroll();
					}
					if (mScrollRectValidFlag && (mRect != null)) {
						for (int i = 0; i < mRect.length; i++) {
							if (mRect[i] != null) {
								// If either the current point or the down point is inside a
								// rectangle, interception is refused and the touch stays with the
								// child; the state stays REST, so later moves run this test again.
								if(mRect[i].contains((int)curPosX, (int)curPosY) || mRect[i].contains((int)mLastMotionPosX, (int)mLastMotionPosY))
								{
									return false;
								}
							}
						} 
					}  
					Log.v(TAG, "mTouchState ::::::::: TOUCH_STATE_SCROLLING");
					mTouchState = TOUCH_STATE_SCROLLING;
					// Moving the anchor to the current point drops the slop distance, so the page
					// does not jump by the slop when the drag starts, and mTouchX starts from the
					// smoothed position.
					mLastMotionX = x;
					mTouchX = mScrollX;
					mSmoothingTime = System.nanoTime() / NANOTIME_DIV;

				}
				if (mAllowLongPress) {
					mAllowLongPress = false;
					// Try canceling the long press. It could also have been
					// scheduled
					// by a distant descendant, so use the mAllowLongPress flag
					// to block
					// everything
					final View currentScreen = getChildAt(mCurrentScreen);
					currentScreen.cancelLongPress();
				}
			}  
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag
			mTouchState = TOUCH_STATE_REST;
			mActivePointerId = INVALID_POINTER;
			mAllowLongPress = false;

			// recycle velocity tracker
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}

			break;

		case MotionEvent.ACTION_POINTER_UP: {
			break;
		}
		}
		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return mTouchState != TOUCH_STATE_REST;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
 
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(event);
		
		final int action = event.getAction();

		switch (action) {

		case MotionEvent.ACTION_DOWN: {
			 
			// Remember where the motion event started
			if (!mScroller.isFinished()) {
				// Aborting stops the page mid-snap while mNextScreen stays set, so computeScroll's
				// next pass commits that target as current.
				mScroller.abortAnimation();
			}

			if (UtilityFunction.isPortrait(getContext())) {
				mLastMotionX = event.getX();
			} else {
				mLastMotionX = event.getY();
			}
			mActivePointerId = event.getPointerId(0);
			break;
		}

		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				final int pointerIndex = event.findPointerIndex(mActivePointerId);
				// If the active pointer is missing, the first pointer is used instead.
				final int pi = pointerIndex == -1 ? 0 : pointerIndex;
				// Scroll to follow the motion event
				final float newX;
				if (UtilityFunction.isPortrait(getContext())) {
					newX = event.getX(pi);
				} else {
					newX = event.getY(pi);
				}
				// deltaX is positive when the finger moves toward the start of the axis, which
				// advances toward later pages.
				final float deltaX = mLastMotionX - newX;

				mLastMotionX = newX;

				if (deltaX < 0) {
					// Backward drag: while above 0, mTouchX stops at 0 (30 with delta -50 gives
					// 0). From 0 or below it may overscroll down to -BOUNCE_WIDTH (-400 with delta
					// -100 gives -450).
					if (mTouchX > 0) {
						mTouchX += Math.max(-mTouchX, deltaX);
						mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
						invalidate();
					} else {
						mTouchX += Math.max(-BOUNCE_WIDTH - mTouchX, deltaX);
						mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
						invalidate();
					}
				} else if (deltaX > 0) {
					final float availableToScroll;
					if (UtilityFunction.isPortrait(getContext())) {
						// Room left before the last child's far edge reaches the viewport's far
						// edge; zero or less means the drag is already at or past the end.
						availableToScroll = getChildAt(getChildCount() - 1).getRight()
								- mTouchX - mResContext.getResources().getDimensionPixelSize(R.dimen.toolkit_screen_width);
					} else {
						availableToScroll = getChildAt(getChildCount() - 1).getBottom()
								- mTouchX - getHeight();
					}
					if (availableToScroll > 0) {
						mTouchX += Math.min(availableToScroll, deltaX);
						mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
						invalidate();
					} else {
						// Beyond the end, movement is capped at BOUNCE_WIDTH past it; with
						// availableToScroll -400 and delta 100, mTouchX grows by only 50.
						mTouchX += Math.min(BOUNCE_WIDTH + availableToScroll,
								deltaX);
						mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
						invalidate();
					}
				} else {
					awakenScrollBars();
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				// A unit of 1000 gives pixels per second, capped at the platform maximum, which is
				// the unit SNAP_VELOCITY and the 200 threshold use.
				velocityTracker.computeCurrentVelocity(1000,mMaximumVelocity);

				int velocityX;
				final int screenWidth;

				if (UtilityFunction.isPortrait(getContext())) {
					velocityX = (int) velocityTracker.getXVelocity(mActivePointerId);
					screenWidth = mResContext.getResources().getDimensionPixelSize(R.dimen.toolkit_screen_width);
				} else {
					velocityX = (int) velocityTracker.getYVelocity(mActivePointerId);
					screenWidth = getHeight();
				}

				// Rounds to the nearest page; with 480-pixel pages and mScrollX 730, (730 + 240) /
				// 480 = 2, and scrolledPos is 1.52.
				final int whichScreen = ((int) mScrollX + (screenWidth / 2)) / screenWidth;
				final float scrolledPos = mScrollX / screenWidth;

				// Positive velocity means the finger moved toward the start, so the fling goes
				// back. For example, with current 2, 480-pixel pages and mScrollX 850, whichScreen
				// is 2 and scrolledPos 1.77 < 2, so bound is 1 and the fling snaps to page 1
				// though less than half a page was dragged.
				if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
					// Fling hard enough to move left.
					// Don't fling across more than one screen at a time.
					int bound =  scrolledPos < whichScreen ? mCurrentScreen - 1:mCurrentScreen;
					
					if (Math.abs(whichScreen - bound) < 2) {
						snapToScreen(Math.min(whichScreen, bound), velocityX, true);
					} else if (Math.abs(whichScreen - bound) == 2) {
						// When whichScreen and bound differ by exactly two, bound + 1 caps the
						// target; a larger difference starts no snap.
						snapToScreen(Math.min(whichScreen, bound + 1), velocityX, true);
					}
				} else if (velocityX < -SNAP_VELOCITY
						&& mCurrentScreen < getChildCount() - 1) {
					// Mirrors the branch above for a fling toward later pages, using max and bound
					// - 1.
					int bound =  scrolledPos> whichScreen ? mCurrentScreen + 1:mCurrentScreen;
					// Fling hard enough to move right
					// Don't fling across more than one screen at a time.
					if (Math.abs(whichScreen - bound) < 2) {
						snapToScreen(Math.max(whichScreen,bound), velocityX, true);
					} else if (Math.abs(whichScreen - bound) == 2) {
						snapToScreen(Math.max(whichScreen, bound-1), velocityX, true);
					}

				} else if(Math.abs(velocityX)<200){
					// A release slower than 200 pixels per second settles on the nearest page with
					// the fixed duration.
					snapToScreen(whichScreen, 0, true);
				}else
				{
					// Reached for speeds from 200 to SNAP_VELOCITY, or for a fast fling at the
					// first or last page. The same direction rules apply, but velocity 0 gives the
					// fixed duration.
					int bound = 0;
					if (velocityX >= 0) {
						bound =  scrolledPos < whichScreen ? mCurrentScreen - 1:mCurrentScreen;
						if (Math.abs(whichScreen - bound) < 2) {
							snapToScreen(Math.min(whichScreen, bound), 0, true);
						} else if (Math.abs(whichScreen - bound) == 2) {
							snapToScreen(Math.min(whichScreen, bound + 1), 0, true);
						}
					}else
					{
						bound =  scrolledPos> whichScreen ? mCurrentScreen + 1:mCurrentScreen;
						// Don't move across more than one screen at a time.
						if (Math.abs(whichScreen - bound) < 2) {
							snapToScreen(Math.max(whichScreen, bound), 0, true);
						} else if (Math.abs(whichScreen - bound) == 2) {
							snapToScreen(Math.max(whichScreen, bound-1), 0, true);
						}
					}
				} 

				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}

			} 
			// Release the drag
			mTouchState = TOUCH_STATE_REST;
			mActivePointerId = INVALID_POINTER;

			break;

		// Cancel snaps back to the current page, and the velocity tracker is kept.
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				snapToScreen(mCurrentScreen, 0, true);
			}
			mTouchState = TOUCH_STATE_REST;
			mActivePointerId = INVALID_POINTER;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			break;
		}

		return true;

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Each child is measured with the workspace's own specs, so every page gets the same
		// constraints as the workspace.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int childTop = 0;
		final int count = getChildCount();
		// Visible children are placed back to back from 0 along the paging axis; GONE children
		// take no space.
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				if (UtilityFunction.isPortrait(getContext())) {
					final int childWidth = child.getMeasuredWidth();
					child.layout(childLeft, 0, childLeft + childWidth,
							child.getMeasuredHeight());
					childLeft += childWidth;
				} else {
					final int childheght = child.getMeasuredHeight();
					child.layout(0, childTop, child.getMeasuredWidth(),
							childTop + childheght);
					childTop += childheght;
				}
			}
		}

	}

	@Override
	public void computeScroll() {
		// While a snap runs, mTouchX and mScrollX follow the Scroller, so a drag started
		// mid-animation continues from the shown position.
		if (mScroller.computeScrollOffset()) {
			if (UtilityFunction.isPortrait(getContext())) {
				mTouchX = mScrollX = mScroller.getCurrX();
				scrollTo(mScroller.getCurrX(), 0);
			} else {
				mTouchX = mScrollX = mScroller.getCurrY();
				scrollTo(0, mScroller.getCurrY());
			}
			mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			// Once the Scroller has finished, the pending target is clamped and becomes current.
			// Clearing mNextScreen makes OnEndScroll fire once per snap.
			mCurrentScreen = Math.max(0,
					Math.min(mNextScreen, getChildCount() - 1));
			if (!UtilityFunction.isPortrait(getContext())) {
				((VerticalScrollIndicator) mIndicator)
						.setLevel(mCurrentScreen);
			} else {
				((ScrollIndicator) mIndicator).setLevel(mCurrentScreen);
			}

			mNextScreen = INVALID_SCREEN;
			if (mOnScrollEvent != null) {
				mOnScrollEvent.OnEndScroll(mCurrentScreen);
			}
		} else if (mTouchState == TOUCH_STATE_SCROLLING) {
			final float now = System.nanoTime() / NANOTIME_DIV;
			// For 0.016 s since the last step, e is about 0.6, so mScrollX covers about 60% of the
			// gap to mTouchX. At zero elapsed time e is 1, and it shrinks as elapsed time grows.
			// Frames keep being posted only while the gap before the step exceeds one pixel.
			final float e = (float) Math.exp((now - mSmoothingTime)
					/ SMOOTHING_CONSTANT);
			final float dx = mTouchX - mScrollX;
			mScrollX += dx * e;
			mSmoothingTime = now;
			// Keep generating points as long as we're more than 1px away from
			// the target
			if ((dx > 1.f) || (dx < -1.f)) {
				if (UtilityFunction.isPortrait(getContext())) {
					scrollTo((int) mScrollX, 0);
				} else {
					scrollTo(0, (int) mScrollX);
				}
				postInvalidate();
			}
		}
	}

	/**
	 * Programmatic paging with velocity 0, so it uses the fixed duration; one page takes 300 ms.
	 */
	public void snapToScreen(int whichScreen) {
		snapToScreen(whichScreen, 0, false);
	}

	private void snapToScreen(int whichScreen, int velocity, boolean settle) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		// The target and the indicator level change at once, before the animation; mCurrentScreen
		// changes only when computeScroll sees the Scroller finish.
		mNextScreen = whichScreen;
		if (!UtilityFunction.isPortrait(getContext())) {
			((VerticalScrollIndicator) mIndicator).setLevel(mNextScreen);
		} else {
			((ScrollIndicator) mIndicator).setLevel(mNextScreen);
		}
		View focusedChild = getFocusedChild();
		// Focus is cleared only when it sits in the page being left.
		if (focusedChild != null && whichScreen != mCurrentScreen
				&& focusedChild == getChildAt(mCurrentScreen)) {
			focusedChild.clearFocus();
		}

		// number of screens to travel, at least one
		final int screenDelta = Math.max(1, Math.abs(whichScreen - mCurrentScreen));
		final int newX = UtilityFunction.isPortrait(getContext()) ? whichScreen
				* mResContext.getResources().getDimensionPixelSize(R.dimen.toolkit_screen_width)
				: whichScreen * getHeight();
		// delta starts from the smoothed mScrollX, so the animation begins where smoothing or the
		// last drag left the view.
		final int delta = newX - (int) mScrollX;
		// Base time is 100 ms per page plus 100. A nonzero velocity adds duration / (velocity /
		// 3750) × 0.6; for one page at 1500 px/s that is 200 + 200 / 0.4 × 0.6 = 500 ms, while
		// zero velocity gives 200 + 100 = 300 ms.
		int duration = (screenDelta + 1) * 100;

		if (!mScroller.isFinished())
			mScroller.abortAnimation();

		velocity = Math.abs(velocity);
		if (velocity > 0)
			duration += (duration / (velocity / BASELINE_FLING_VELOCITY))
					* FLING_VELOCITY_INFLUENCE;
		else
			duration += 100;

		awakenScrollBars(duration);

		if (UtilityFunction.isPortrait(getContext())) {
			mScroller.startScroll((int) mScrollX, 0, delta, 0, duration);
		} else {
			mScroller.startScroll(0, (int) mScrollX, 0, delta, duration);
		}
		invalidate();
	}

	public void setIndicators(FrameLayout gl) {
		mIndicator = gl;
	}

	public FrameLayout getIndicators() {
		return mIndicator;
	}

	public void setOnScrollEvent(OnScrollEvent ose) {
		mOnScrollEvent = ose;
	}

	/**
	 * OnStartScroll comes from onInterceptTouchEvent when a move passes the slop; OnEndScroll
	 * comes from computeScroll with the committed page after a snap ends, and setCurrentScreen
	 * fires neither.
	 */
	public interface OnScrollEvent {
		public void OnStartScroll();

		public void OnEndScroll(int cur);
	}

	public interface Indicator {
		public void setLevel(int level);
	}
}
