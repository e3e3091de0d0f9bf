/*
 * Shows one adapter item at a time as a full-size page and turns pages through a PagerAnimation,
 * which is a right-to-left curl unless replaced. It keeps a sliding window of up to three adapter
 * views as children: previous, current and next. cacheChild fills each slot, reusing the slot's
 * old view as convertView, and only the current view is visible. Touches go to the animator; while
 * it runs, it draws the whole pager. showNext/showPrev shift the window, and getPageDrawingCache
 * turns on drawing caches that are switched off again when the animation ends.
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
import android.widget.Adapter;

public class AdapterPager extends ViewGroup implements Pager,PagerAnimation.PagerAnimationListener{
	
	private static final String TAG = "AdapterPager";
	
	private Adapter mAdapter;
	
	/**
	 * Window slots; a slot is null when its page index is out of range or no adapter is set.
	 */
	private View mCurrentPage;
	private View mNextPage;
	private View mPrePage;
	
	private PagerAnimation mAnimator = null;
	private int mCurrentPageIndex = 0;
	private boolean mIsDragging = false;
	
	public AdapterPager(Context context){
		super(context);
		initView();
	}
	
	public AdapterPager(Context context,AttributeSet attrs){
		super(context,attrs);
		initView();
	}
	
	private void initView(){
		setWillNotDraw(false);
		// Registering as listener lets onPagerAnimationEnd clear the child drawing caches.
		mAnimator = new CurlPagerAnimation(this,PagerAnimation.Direction.RIGHT_TO_LEFT);
		mAnimator.setAnimationListener(this);
	}
	
	//设置当前显示的页
	public void setCurrentPage(int page){
		// Throws when there is no adapter or the page is out of range, and returns early for the
		// current index. With 5 items, page 4 leaves mNextPage null because cacheChild(5) finds no
		// item and removes the old next view.
		if((mAdapter!=null)&&(page>=0)&&(page<mAdapter.getCount())){
			if(mCurrentPageIndex==page)
				return;
			
			mCurrentPageIndex = page;
			// Each slot passes its own old view as convertView, so the adapter can rebind it
			// instead of inflating a new one.
			mCurrentPage = cacheChild(page,mCurrentPage,true);
			mPrePage = cacheChild(page-1, mPrePage,false);
			mNextPage = cacheChild(page+1, mNextPage,false);
			requestLayout();
		}else
			throw new IndexOutOfBoundsException();
	}
	
	public View getCurrentPage(){
		return mCurrentPage;
	}
	
	public int getCurrentPageIndex(){
		return mCurrentPageIndex;
	}
	
	//设置Adapter
	public void setAdapter(Adapter adpter){
		mAdapter = adpter;
		if(mAdapter!=null){
			mCurrentPageIndex = 0;
			// A new adapter always restarts at page 0, so cacheChild(-1) empties the previous slot
			// and removes its view.
			mCurrentPage = cacheChild(0,mCurrentPage,true);
			mPrePage = cacheChild(-1, mPrePage,false);
			mNextPage = cacheChild(1, mNextPage,false);
			requestLayout();
		}else{
			// super.removeView is used because this class's own removeView throws.
			if(mCurrentPage!=null)
				super.removeView(mCurrentPage);
			if(mPrePage!=null)
				super.removeView(mPrePage);
			if(mNextPage!=null)
				super.removeView(mNextPage);
			mCurrentPage = null;
			mPrePage = null;
			mNextPage = null;
			requestLayout();
		}
	}
	
	@Override
	public void setPagerAnimation(PagerAnimation animation) {
		mAnimator = animation;
		if(mAnimator!=null){
			mAnimator.setAnimationListener(this);
			if(getWidth()>0&&getHeight()>0)
				mAnimator.setup(getWidth(),getHeight());
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if((w>0)&&(h>0)){
			if(mAnimator!=null)
				mAnimator.setup(w,h);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no items nothing is intercepted, so children receive the touches.
		if(mAdapter==null||mAdapter.getCount()==0)
			return false;
		final int action = ev.getAction();
		// Once a drag has started, every MOVE is stolen without asking the animator again.
		if((action==MotionEvent.ACTION_MOVE)&&mIsDragging)
			return true;
		switch(action&MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				// On DOWN the animator decides whether the gesture becomes a page turn; returning
				// true routes the rest of the gesture to onTouchEvent.
				mIsDragging = mAnimator!=null&&mAnimator.onTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				mIsDragging = mAnimator!=null&&mAnimator.onTouchEvent(ev);
				break;
		}
		return mIsDragging;
	}
	
	public boolean isDragging() {
		return mIsDragging;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is consumed, even with an empty adapter, so the gesture is not passed to
		// parents.
		if(mAdapter==null||mAdapter.getCount()==0)
			return true;
		mIsDragging = mAnimator!=null&&mAnimator.onTouchEvent(ev);
		return true;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Only the current page is drawn when idle, so the INVISIBLE previous and next children
		// never appear outside an animation.
		if(mAnimator!=null&&mAnimator.isRunning()){
			mAnimator.draw(canvas);
		}else
			if(mCurrentPage!=null)
				drawChild(canvas, mCurrentPage, getDrawingTime());
	}
	
	@Override
	public Bitmap getPageDrawingCache(int index){
		if(mAdapter==null)
			return null;
		Bitmap bmp = null;
		if(index==0){
			if(mCurrentPage!=null){
				ensureCacheEnabled(mCurrentPage);
				bmp = mCurrentPage.getDrawingCache();
			}
		}else if(index==1){
			if(mNextPage!=null){
				ensureCacheEnabled(mNextPage);
				bmp = mNextPage.getDrawingCache();
			}
		}else if(index==-1){
			if(mPrePage!=null){
				ensureCacheEnabled(mPrePage);
				bmp = mPrePage.getDrawingCache();
			}
		}
		if(bmp==null){
			View child = null;
			// Any index above 0 fills the next slot; with the current page at 3, index 1 loads
			// page 4.
			int page = index+mCurrentPageIndex;
			if(index>0)
				child = mNextPage = cacheChild(page,mNextPage,false);
			else if(index==0)
				child = mCurrentPage = cacheChild(page, mCurrentPage,true);
			else
				child = mPrePage = cacheChild(page, mPrePage,false);
			if(child!=null){
				ensureCacheEnabled(child);
				bmp = child.getDrawingCache();
			}
		}
		return bmp;
	}
	
	public void setPageCacheColorHint(int color){
		if(mAnimator!=null)
			mAnimator.setCacheColorHint(color);;
	}
	
	/**
	 * Only ever turns caching on; onPagerAnimationEnd turns it off.
	 */
	private void ensureCacheEnabled(View v){
		if(!v.isDrawingCacheEnabled())
			v.setDrawingCacheEnabled(true);
	}
	
	@Override
	public void update() {
		postInvalidate();
	}
	
	@Override
	public void update(Rect rect) {
		postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	@Override
	public void showPrev(){
		mCurrentPageIndex--;
		View temp = mNextPage;
		mNextPage = mCurrentPage;
		mNextPage.setVisibility(View.INVISIBLE);
		mCurrentPage = mPrePage;
		if(mCurrentPage==null)
			mCurrentPage = cacheChild(mCurrentPageIndex,null,true);
		else
			mCurrentPage.setVisibility(View.VISIBLE);
		mPrePage = cacheChild(mCurrentPageIndex-1, temp,false);
		Log.d(TAG,"curr page="+mCurrentPageIndex);
	}
	
	@Override
	public void showNext() {
		// Mirror of showPrev: the old previous view is recycled for the new next page.
		mCurrentPageIndex++;
		View temp = mPrePage;
		mPrePage = mCurrentPage;
		mPrePage.setVisibility(View.INVISIBLE);
		mCurrentPage = mNextPage;
		if(mCurrentPage==null)
			mCurrentPage = cacheChild(mCurrentPageIndex,null,true);
		else
			mCurrentPage.setVisibility(View.VISIBLE);
		mNextPage = cacheChild(mCurrentPageIndex+1, temp,false);
		Log.d(TAG,"curr page="+mCurrentPageIndex);
	}
	
	/**
	 * Returns null when there is no adapter or the index is out of range. A view other than
	 * convertView is added as a child with its own or default layout params, and visibility is
	 * always set from the flag.
	 */
	private View cacheChild(int index ,View convertView,boolean visible){
		View v = null;
		if((mAdapter!=null)&&(index>=0)&&(index<mAdapter.getCount())){
			v = mAdapter.getView(index,convertView,this);
		}
		if(v!=null){
			if(v!=convertView){
				LayoutParams params = v.getLayoutParams();
				if(params==null){
					params = generateDefaultLayoutParams();
					if(params==null)
						throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
				}
				super.addView(v,-1,params);
			}
			v.setVisibility(visible?VISIBLE:INVISIBLE);
		}
		// Dropping the replaced view keeps the children limited to the three slot views.
		if(convertView!=null&&convertView!=v)
			super.removeView(convertView);
		return v;
	}

	@Override
	public void animateToPrev() {
		// The flag passed to startAutoScrolling is true for previous and false for next.
		mAnimator.startAutoScrolling(true);
	}
	
	@Override
	public void animateToNext() {
		mAnimator.startAutoScrolling(false);
	}
	
	@Override
	public void onPagerAnimationStart(PagerAnimation pa) {
		
	}
	
	@Override
	public void onPagerAnimationEnd(PagerAnimation pa) {
		// Frees the bitmaps that getPageDrawingCache made the children build.
		setChildDrawingCacheEnabled(false);
	}
	
	private void setChildDrawingCacheEnabled(boolean enabled){
		int count = getChildCount();
		View v;
		for(int i=0;i<count;i++){
			v = getChildAt(i);
			if(v.getVisibility()==GONE)
				continue;
			v.setDrawingCacheEnabled(enabled);
		}
	}
	
	@Override
	public void setHardwareAccelerationEnabled(boolean enable){
		// Has no effect unless the view is hardware accelerated; passing false forces a software
		// layer.
		if(isHardwareAccelerated())
			this.setLayerType(enable?View.LAYER_TYPE_NONE:View.LAYER_TYPE_SOFTWARE,null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Both dimensions must be bounded, because every child takes the pager's full size.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED)
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		
		int count = getChildCount();
		for(int i=0;i<count;i++){
			View child = super.getChildAt(i);
			// Each child is measured at exactly the pager's size.
			child.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
		}
		
		setMeasuredDimension(widthSpecSize,heightSpecSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for(int i=0;i<count;i++){
			View child = super.getChildAt(i);
			// Every child covers the pager from its own top-left corner.
			child.layout(0,0,r-l,b-t);
		}
	}

	@Override
	public void addView(View child) {
		// Child adding and removal is closed to callers; cacheChild and setAdapter change children
		// only through the super methods.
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
		// Depends only on the index, not on the adapter.
		return mCurrentPageIndex>0;
	}
	
	@Override
	public boolean hasNext() {
		// With 5 items, this is true only while the index is 0 through 3.
		return (mAdapter!=null)&&(mCurrentPageIndex<mAdapter.getCount()-1);
	}
}
