/*
 * Slides the current page and one neighbour together along mDirection. A drag sets the offsets
 * from the press point and picks the neighbour by the drag's sign. Release, or animateTo, runs a
 * 400 ms ValueAnimator from the current offset either to one page plus gap or back to 0. The
 * animator's end or cancel calls onScrollEnd, which commits the page through getPageOffset and
 * drops both bitmaps. mReverse picks the neighbour (−1 previous, +1 next), and mValid decides
 * whether the turn commits.
 */
package com.dortevio.pageeffect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

public class ScrollPagerAnimation extends PagerAnimation implements ValueAnimator.AnimatorUpdateListener {
    private final static String TAG = "ScrollPagerAnimation";
    private Bitmap mCurrentPage;
    private Bitmap mNextPage;
    private float mStartX;
    private float mStartY;
    /**
     * During a drag the two offsets move independently; during the animation both hold the same
     * animated value, and draw reads only the axis of mDirection.
     */
    private float mXOffset;
    private float mYOffset;
    
    private boolean mReverse;
    private ValueAnimator mAnimator;
    /**
     * Set in onAutoScrollStart and read by getPageOffset, so it decides whether onScrollEnd
     * changes the page.
     */
    private boolean mValid;
    
    private int mGap = 0;
    
    public void setPageGap(int gap) {
        mGap = gap;
    }
    
    public ScrollPagerAnimation(Pager bitmapManager, Direction dir) {
        super(bitmapManager, dir);
        // One animator is reused for every turn. End and cancel both route to onScrollEnd, so a
        // cancelled animation still commits or rejects the turn and resets the mode.
        mAnimator = new ValueAnimator();
        mAnimator.addUpdateListener(this);
        mAnimator.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                onScrollEnd();
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                onScrollEnd();
            }
        });
    }
    
    @Override
    public void draw(Canvas canvas) {
        Log.i(TAG, "mXOffset:"+mXOffset+", mYOffset:"+mYOffset+"");
        // Needs both bitmaps, which are set only between onScrollStart and onScrollEnd. mNextPage
        // sits one page plus gap away on the side it enters from, and mReverse flips that side;
        // with no page on that side it is null and only the current page is drawn.
        switch(mDirection) {
        case LEFT_TO_RIGHT:
            canvas.drawBitmap(mCurrentPage, mXOffset, 0, null);
            if (mNextPage != null)
                canvas.drawBitmap(mNextPage, mReverse ? mXOffset + mWidth + mGap : mXOffset - mWidth - mGap, 0, null);
            break;
        case RIGHT_TO_LEFT:
            canvas.drawBitmap(mCurrentPage, mXOffset, 0, null);
            if (mNextPage != null)
                canvas.drawBitmap(mNextPage, mReverse ? mXOffset - mWidth - mGap : mXOffset + mWidth + mGap, 0, null);
            break;
        case UP:
            canvas.drawBitmap(mCurrentPage, 0, mYOffset, null);
            if (mNextPage != null)
                canvas.drawBitmap(mNextPage, 0, mReverse ? mYOffset - mHeight - mGap : mYOffset + mHeight + mGap, null);
            break;
        case DOWN:
            canvas.drawBitmap(mCurrentPage, 0, mYOffset, null);
            if (mNextPage != null)
                canvas.drawBitmap(mNextPage, 0, mReverse ? mYOffset + mHeight + mGap : mYOffset - mHeight - mGap, null);
            break;
        }
    }

    @Override
    protected boolean onPrepareScroll(float downX, float downY, float x, float y) {
        if (super.onPrepareScroll(downX, downY, x, y)) {
            mStartX = (int) downX;
            mStartY = (int) downY;
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean onPrepareAutoScroll(boolean reverse) {
        if (!super.onPrepareAutoScroll(reverse)) return false;
        
        // The turn starts from offset 0 towards the side reverse names; onAutoScrollStart runs it.
        mReverse = reverse;
        mXOffset = mYOffset = 0;
        return true;
    }
    
    private void startAutoScrolling(float start, float end) {
        Log.w(TAG, "startAutoScrolling: start="+start+", end="+end);
        
        mAnimator.setFloatValues(new float[] {start, end});
        // The duration is fixed regardless of the distance left to travel.
        mAnimator.setDuration(400);
        mAnimator.start();
    }
    
    @Override
    protected void onScrollStart() {
        super.onScrollStart();
        
        mCurrentPage = mPager.getPageDrawingCache(0);
        // The neighbour on the side mReverse names; onScroll refetches it once a drag crosses the
        // press point.
        mNextPage = mPager.getPageDrawingCache(mReverse ? -1 : 1);
    }
    
    @Override
    protected void onAutoScrollStart(float xVelocity, float yVelocity) {
        // animateToNext/animateToPrev come here with no drag before them, and always turn.
        boolean asked = !isRunning();
        super.onAutoScrollStart(xVelocity, yVelocity);
        // A drag towards a side with no page only springs back.
        boolean hasPage = mReverse ? mPager.hasPrev() : mPager.hasNext();
        float start = 0;
        float end = 0;
        switch(mDirection) {
        case LEFT_TO_RIGHT:
            // Example: a width of 1080 with no gap and a drag that leaves mXOffset = 120 with
            // xVelocity 3 gives 360 ≥ 0, so the turn is valid and animates to 1080. The same
            // offset with xVelocity −5 gives a negative product, so it springs back to 0.
            mValid = asked || hasPage && xVelocity * mXOffset >= 0 && (mXOffset != 0 || xVelocity < 0);
            start = mXOffset;
            end = mValid ? (mReverse ? -(mWidth+mGap) : mWidth+mGap) : 0;
            break;
        case RIGHT_TO_LEFT:
            mValid = asked || hasPage && xVelocity * mXOffset >= 0 && (mXOffset != 0 || xVelocity < 0);
            start = mXOffset;
            end = mValid ? (mReverse ? mWidth+mGap : -(mWidth+mGap)) : 0;
            break;
        case UP:
            mValid = asked || hasPage && yVelocity * mYOffset >= 0 && (mYOffset != 0 || yVelocity < 0);
            start = mYOffset;
            end = mValid ? (mReverse ? mHeight+mGap : -(mHeight+mGap)) : 0;
            break;
        case DOWN:
            mValid = asked || hasPage && yVelocity * mYOffset >= 0 && (mYOffset != 0 || yVelocity < 0);
            start = mYOffset;
            end = mValid ? (mReverse ? -(mHeight+mGap) : mHeight+mGap) : 0;
            break;
        }

        Log.w(TAG, "xVelocity:"+xVelocity+", yVelocity:"+yVelocity+", mValid:"+mValid);
        startAutoScrolling(start, end);
    }
    
    @Override
    protected void onScrollEnd() {
        super.onScrollEnd();
        
        mCurrentPage = null;
        mNextPage = null;
    }
    
    @Override
    protected void onScroll(float x, float y) {
        // Offsets are measured from the press point. Example: a left-to-right drag from x = 500 to
        // 380 gives mXOffset = −120, so reverse becomes true and the previous page is fetched.
        mXOffset = x - mStartX;
        mYOffset = y - mStartY;
        
        boolean reverse = false;
        
        switch(mDirection) {
        case LEFT_TO_RIGHT:
            reverse = mXOffset < 0;
            break;
        case RIGHT_TO_LEFT:
            reverse = mXOffset > 0;
            break;
        case UP:
            reverse = mYOffset > 0;
            break;
        case DOWN:
            reverse = mYOffset < 0;
            break;
        }

        // The neighbour bitmap is refetched only when the drag changes side, not on every move.
        if (reverse ^ mReverse) {
            mReverse = reverse;
            if (mReverse) {
                mNextPage = mPager.getPageDrawingCache(-1);
            } else {
                mNextPage = mPager.getPageDrawingCache(1);
            }
        }
        
        mPager.update();
    }

    @Override
    public int getPageOffset() {
        // Returns 0 once the mode is back to NoScrolling; super.onScrollEnd reads this before it
        // resets the mode.
        if (mDirection == null || !super.isRunning()) return 0;
        
        return mValid ? (mReverse ? -1 : 1) : 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both axes get the animated value, and each frame requests a redraw.
        mXOffset = mYOffset = (Float)animation.getAnimatedValue();
        mPager.update();
    }
}
