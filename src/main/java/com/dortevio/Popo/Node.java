/*
 * Draws one bubble view: a ball image, a background image or a one-shot frame animation, and an
 * HTML-formatted label centred on top. The level in mFre (1 to 4) picks sizes, fonts and entries
 * from resource arrays, and the style picks which arrays are used. Every resource comes from a
 * package context created in the constructor. Call setFre, setMasterRate and setNodeStyle before
 * initNodeDrawable, and call that before the first draw, because onDraw reads mPopoInfo and
 * mPopoInfo_bg without null checks. When a two-finger gesture ends, the view animates to the
 * parent's centre or back, and the outcome is reported through OnStartScaleLsn.
 */
package com.dortevio.Popo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dortevio.textpage.text.Html;

import java.lang.reflect.Field;
import java.util.HashMap;

public class Node extends View{
	private final static String TAG = "Node";
	private Paint mPaint = null;
	private Paint mPaint_rotate = null;
	private Paint mPaintText = null;
	/**
	 * Scale currently applied to the view: 1.0 at rest, popo_level_big divided by the width after
	 * a zoom in. Each zoom animation starts from this value.
	 */
	private float mFactor = 1.0f;
	/**
	 * Set when zoomInPopo finishes and cleared when zoomOutPopo finishes; onScaleEnd reads it to
	 * choose which way to animate next.
	 */
	private boolean mIsCenter = false;
	/**
	 * Anchor position from setAnchorPos; zoom in starts here and zoom out returns here.
	 */
	private float mFX = 0.0f;
	private float mFY = 0.0f;
	/**
	 * False only while a zoom animator set is running; onScale and onScaleEnd ignore the gesture
	 * during that time.
	 */
	private boolean mIsAnimationStop = true;
	/**
	 * Set true in onScaleBegin and cleared when the zoom ends or the gesture is ignored.
	 */
	private boolean mIsAnimation = false;
	private PaintFlagsDrawFilter mPfd = null;
	private OnStartScaleLsn mOnStartScaleLsn = null;
	private String mName = null;
	private String mShowName = null;//该名字是加入html文本格式
	/**
	 * Stays -1 until setMasterRate is called; getNodeColor only recognises 1 to 4, and the value
	 * is also passed to setLevel on drawables.
	 */
	private int mMasterRate = -1;
	/**
	 * Used as index mFre - 1 into the four-entry size arrays and the resource arrays, so any value
	 * outside 1 to 4 makes those lookups throw.
	 */
	private int mFre;
	private boolean mIsBestKnow = false;
	private boolean mIsZoomPopoNode = true;
    /**
     * Holds a drawable together with a size in pixels. radius is used as the full side length in
     * setBounds, not as half of it.
     */
    private class Popo_Info{
    	public Drawable drawable;
    	public int radius;
    }
    /**
     * 设置泡泡以什么风格显示
     */
    public enum PopoStyle{
    	NOSTYLE,
    	OCEANSTYLE,
    	FLATSTYLE
    }
    /**
     * Four background sizes, one per level, indexed by mFre - 1.
     */
    private int[] mPopoBgSize = null;//泡泡知识点的背景大小
    private int[] mPopoflatSize = null;//风格2的泡泡大小
    private PopoStyle mPopoStyle = PopoStyle.OCEANSTYLE;
    private Popo_Info mPopoInfo = null;
    private Popo_Info mPopoInfo_bg = null;
    /**
     * A type of 0 makes onScaleEnd return without zooming.
     */
    private int mType = 0;
    private boolean mIsColorChange = false;
    private int mColorChangeRate = 4;
    /**
     * Key is the before rate followed by the after rate; the value is an index into a
     * colour-change array. For example, 2 then 3 gives "23", which maps to 3. Only twelve pairs
     * exist.
     */
    private HashMap<String, Integer> mDbIndexList = new HashMap<String, Integer>();
    /**
     * 
     * @return true 动画结束 false 动画没有结束
     */
    public boolean isScaleEndAnimation(){
    	return mIsAnimationStop;
    }
    
    /**
     * 
     * @return true 动画进行中 false 动画结束
     */
    public boolean isAnimation(){
    	return mIsAnimation;
    }
    
    /**
     * 当前泡泡是否居中
     */
    public boolean isCenter(){
    	return mIsCenter;
    }
    
    /**
     * Runs the same end-of-gesture logic as a real pinch, so the same guards apply and the bubble
     * either zooms in or zooms out.
     */
    public void takeback(){
    	Log.w(TAG, "takeback");
    	mScaleGestureListener.onScaleEnd(mScaleGestureDetector);
    }
    
    public Node(Context context, int type) {
        super(context);
    	
    	try {
    		// Dimensions, arrays and drawables are all read from this package context instead of
    		// the view's own context.
    		mResContext = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	// Must come after mResContext is set, because getDimension reads through it.
    	mPopoBgSize = new int[]{getDimension(R.dimen.popo_level_1_size),
    			getDimension(R.dimen.popo_level_2_size),
    			getDimension(R.dimen.popo_level_3_size),
    			getDimension(R.dimen.popo_level_4_size)};
    	mPopoflatSize = new int[]{getDimension(R.dimen.popo_flat_level_1_size),
    			getDimension(R.dimen.popo_flat_level_2_size),
    			getDimension(R.dimen.popo_flat_level_3_size),
    			getDimension(R.dimen.popo_flat_level_4_size)};
    	mType = type;
      // onDraw installs this filter on the canvas so that bitmaps are filtered and edges
      // anti-aliased.
      mPfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG
                    | Paint.ANTI_ALIAS_FLAG);
      mPaint = new Paint();
      mPaint.setAntiAlias(true);
      mPaint.setDither(true);
      mPaint.setColor(Color.BLUE);
      mPaint.setStyle(Paint.Style.FILL);
      mPaint_rotate = new Paint();
      mPaint_rotate.setAntiAlias(true);
      mPaint_rotate.setDither(true);
      mPaint_rotate.setStyle(Paint.Style.STROKE);
      mPaint_rotate.setStrokeWidth(10);
      mPaintText = new Paint();
      mPaintText.setAntiAlias(true);
      mPaintText.setColor(Color.WHITE);
      mPaintText.setTextSize(getDimension(R.dimen.popo_level_4_font));
      // mScaleGestureListener is a field initializer, so it is already built before this
      // constructor body runs.
      mScaleGestureDetector = new ScaleGestureDetector(context, mScaleGestureListener);
      
      mDbIndexList.put("12", 0);
      mDbIndexList.put("13", 1);
      mDbIndexList.put("21", 2);
      mDbIndexList.put("23", 3);
      mDbIndexList.put("31", 4);
      mDbIndexList.put("32", 5);
      mDbIndexList.put("41", 6);
      mDbIndexList.put("42", 7);
      mDbIndexList.put("43", 8);
      mDbIndexList.put("33", 9);
      mDbIndexList.put("22", 10);
      mDbIndexList.put("11", 11);
    }
    
    public int getNodeColor(){
    	// If the rate is not 1 to 4, or the style is NOSTYLE, the result stays 0.
    	int color = 0x000000;
    	
    	if(mPopoStyle == PopoStyle.OCEANSTYLE){
    		if(mMasterRate == 1){
    			color = Color.rgb(133, 182, 62);
    		}else if(mMasterRate == 2){
    			color = Color.rgb(229, 206, 52);
    		}else if(mMasterRate == 3){
    			color = Color.rgb(250, 88, 91);
    		}else if(mMasterRate == 4){
    			color = Color.rgb(150, 150, 150);
    		}
    	}else if(mPopoStyle == PopoStyle.FLATSTYLE){
    		if(mMasterRate == 1){
    			color = Color.rgb(30, 201, 20);
    		}else if(mMasterRate == 2){
    			color = Color.rgb(251, 202, 4);
    		}else if(mMasterRate == 3){
    			color = Color.rgb(255, 67, 53);
    		}else if(mMasterRate == 4){
    			color = Color.rgb(150, 150, 150);
    		}
    	}
    	
    	return color;
    }
    
    /**
     * 设置知识点显示层
     * @param name
     */
    public void setShowName(String name){
    	mShowName = name;
    }
    public String getShowKnowName(){
    	return mShowName;
    }
    
    public void setName(String name){
    	mName = name;
    }
    public String getKnowName(){
    	return mName;
    }
    /**
     * 设置知识点的掌握程度
     * @param rate
     */
    public void setMasterRate(int rate){
    	mMasterRate = rate;
    }
    /**
     * 得到知识点的掌握（颜色）程度
     */
    public int getMasterRate(){
    	return mMasterRate;
    }
    /**
     * 设置颜色程度改变
     */
    public void setColorChangeData(boolean isChange, int rate){
    	mIsColorChange = isChange;
    	mColorChangeRate = rate;
    }
    public boolean isColorChange(){
    	return mIsColorChange;
    }
    public int getColorChangeRate(){
    	return this.mColorChangeRate;
    }
    /**
     * @param ratebf 改变前的程度
     * @param rateaf 改变后的程度
     */
    public void setColorChange(int ratebf, int rateaf){
    	// The level and the style pick the colour-change array. NOSTYLE, or a level outside 1 to
    	// 4, leaves -1, and the method returns with nothing changed.
    	int dbid = -1;
    	Log.v(TAG, "ratebf : " + ratebf + " rateaf : " + rateaf);
    	if(mFre == 1){
    		if(mPopoStyle == PopoStyle.OCEANSTYLE){
        		dbid = R.array.oceanpoposcolorchange_db1;
        	}else if(mPopoStyle == PopoStyle.FLATSTYLE){
        		dbid = R.array.flatpoposcolorchange_db1;
        	}else{
        		dbid = -1;
        	}
    	}else if(mFre == 2){
    		if(mPopoStyle == PopoStyle.OCEANSTYLE){
        		dbid = R.array.oceanpoposcolorchange_db2;
        	}else if(mPopoStyle == PopoStyle.FLATSTYLE){
        		dbid = R.array.flatpoposcolorchange_db2;
        	}else{
        		dbid = -1;
        	}
    	}else if(mFre == 3){
    		if(mPopoStyle == PopoStyle.OCEANSTYLE){
        		dbid = R.array.oceanpoposcolorchange_db3;
        	}else if(mPopoStyle == PopoStyle.FLATSTYLE){
        		dbid = R.array.flatpoposcolorchange_db3;
        	}else{
        		dbid = -1;
        	}
    	}else if(mFre == 4){
    		if(mPopoStyle == PopoStyle.OCEANSTYLE){
        		dbid = R.array.oceanpoposcolorchange_db4;
        	}else if(mPopoStyle == PopoStyle.FLATSTYLE){
        		dbid = R.array.flatpoposcolorchange_db4;
        	}else{
        		dbid = -1;
        	}
    	}
    	
    	if(dbid == -1){
    		return;
    	}
    	Resources res = mResContext.getResources();
        TypedArray list = res.obtainTypedArray(dbid);
        int indexid = -1;
        try{
        	// An absent key returns null, and unboxing it throws. The catch turns that into -1;
        	// for example, 4 then 4 gives "44", which is not in the map.
        	indexid = mDbIndexList.get(String.valueOf(ratebf) + String.valueOf(rateaf)).intValue();
        }catch(Exception e){
        	indexid = -1;
        }
        
        
        if(indexid == -1){
        	return;
        }
        Log.v(TAG, "indexid : " + indexid );
        // The entry is used as the background and runs once. Storing it in mBombDrawable lets
        // onDraw draw it and shouldStopBomp stop it at its last frame.
        AnimationDrawable anim = (AnimationDrawable) list.getDrawable(indexid);
        list.recycle();
        this.setBackgroundDrawable(anim);
        anim.setOneShot(true);
        mBombDrawable = anim;
        anim.start();
        
        // Resizes the view to the animation's intrinsic size and keeps its current left and top,
        // which assumes a RelativeLayout parent.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mBombDrawable.getIntrinsicWidth(), mBombDrawable.getIntrinsicHeight());
    	rl.leftMargin = this.getLeft();
    	rl.topMargin = this.getTop();
    	this.setLayoutParams(rl);
        // Clearing the flag marks the pending colour change as applied.
        mIsColorChange = false;
    }
    
    /**
     * Stacks the second drawable over the first, pinned to the top-left corner. For example, a
     * 100x100 first and a 40x30 second give insets of 60 right and 70 bottom, so the second layer
     * covers 0,0 to 40,30.
     */
    public Drawable makeNewDrawable(Drawable firstDrawable, Drawable secondDrawable){
    	Drawable array[] = new Drawable[2];
    	int w_d1 = 0;
    	int h_d1 = 0;
    	int w_d2 = 0;
    	int h_d2 = 0;
    	
    	w_d1 = firstDrawable.getIntrinsicWidth();
    	h_d1 = firstDrawable.getIntrinsicHeight();
    	
    	w_d2 = secondDrawable.getIntrinsicWidth();
    	h_d2 = secondDrawable.getIntrinsicHeight();
    	
    	Log.v(TAG, "w_d1 : " + w_d1 + " w_d2 : " + w_d2 + " h_d1 : " + h_d1 + " h_d2 : " + h_d2);
    	
    	array[0] = firstDrawable;
    	array[1] = secondDrawable;
    	LayerDrawable layDrawable = new LayerDrawable(array);
    	layDrawable.setLayerInset(0, 0, 0, 0, 0);
    	layDrawable.setLayerInset(1, 0, 0, w_d1 - w_d2, h_d1 - h_d2);
    	layDrawable.setBounds(0, 0, w_d1, h_d1);
    	
    	return layDrawable;
    }
    
    public void setPopoBackgroundSelected(boolean flag){
    	// True puts a solid-colour square sized for the level in place of the background. False
    	// reloads the background from popobg_array, whatever the style.
    	if(flag){
    		if(mPopoInfo_bg == null){
        		mPopoInfo_bg = new Popo_Info();
        	}
        	mPopoInfo_bg.drawable = new ColorDrawable(Color.RED);
        	mPopoInfo_bg.radius = mPopoBgSize[mFre - 1];
        	mPopoInfo_bg.drawable.setBounds(0, 0, mPopoInfo_bg.radius, mPopoInfo_bg.radius);
    	}else{
    		mPopoInfo_bg = getPopoBallBitmap();
    		mPopoInfo_bg.drawable.setBounds(0, 0, mPopoInfo_bg.drawable.getIntrinsicWidth(), mPopoInfo_bg.drawable.getIntrinsicHeight());
    	}
    	this.invalidate();
    }
    
    public void setFre(int fre) {
    	mFre = fre;
    	// A level outside 1 to 4 keeps the level-4 font size, but mFre is still stored as given.
    	int fontsize = getDimension(R.dimen.popo_level_4_font);
    	switch(fre){
    	case 1:
    		fontsize = getDimension(R.dimen.popo_level_1_font);
    		break;
    	case 2:
    		fontsize = getDimension(R.dimen.popo_level_2_font);
    		break;
    	case 3:
    		fontsize = getDimension(R.dimen.popo_level_3_font);
    		break;
    	case 4:
    		fontsize = getDimension(R.dimen.popo_level_4_font);
    		break;
    	}
    	mPaintText.setTextSize(fontsize);
	}
    public int getFre() {
		return mFre;
	}
    
    /**
     * Only stores the style; initNodeDrawable must run to reload the drawables.
     */
    public void setNodeStyle(PopoStyle ps){
    	mPopoStyle = ps;
    }
    
    public PopoStyle getNodeStyle(){
    	return mPopoStyle;
    }
    
    /**
     * 风格样式改变引起控件出现变动
     */
    public void initNodeDrawable(){
    	if(mPopoStyle == PopoStyle.OCEANSTYLE){
    		mPopoInfo = getBallBitmap();
    		mPopoInfo_bg = getPopoBallBitmap();
    		// Centres the ball inside the background. For example, a background of 120 and a ball
    		// of 100 give diff 20 and ball bounds from 10 to 110.
    		int diff = mPopoInfo_bg.radius - mPopoInfo.radius;
        	int l = diff / 2;
        	int t = diff / 2;
            mPopoInfo.drawable.setBounds(l, t, l + mPopoInfo.radius, t + mPopoInfo.radius);
            mPopoInfo_bg.drawable.setBounds(0, 0, mPopoInfo_bg.drawable.getIntrinsicWidth(), mPopoInfo_bg.drawable.getIntrinsicHeight());
    	}else{
    		// In the flat style the ball drawable is null, so onDraw draws only the background;
    		// the flat background getter sets its own bounds.
    		mPopoInfo = getBallflatBitmap();
    		mPopoInfo_bg = getPopoBallflatBitmap();
    	}
    }
    
    public void setIsBestKnow(boolean isBest){
    	mIsBestKnow = isBest;
    }
    public boolean isBestKnow(){
    	return mIsBestKnow;
    }
    
    /**
     * 获得泡泡的直径
     */
    public int getNodeRadius(){
    	// Returns the full side length of the background for this level, not half of it.
    	return mPopoBgSize[mFre - 1];
    }
    
    public void startShakeNode(){
    }
    
    public void stopShakeNode(){
    }
	public void zoomInPopo(){
		// Target is the parent centre minus half this view's size, shifted by the adjustment
		// dimensions (added on x, subtracted on y).
		ValueAnimator xAnim = ObjectAnimator.ofFloat(this, "x", new float[]{mFX, ((ViewGroup)getParent()).getWidth() / 2 - this.getWidth() / 2 + getDimension(R.dimen.popo_level_zoom_anim_adjust_x)});
		ValueAnimator yAnim = ObjectAnimator.ofFloat(this, "y", new float[]{mFY, ((ViewGroup)getParent()).getHeight() / 2 - this.getHeight() / 2 - getDimension(R.dimen.popo_level_zoom_anim_adjust_y)});
		// Target scale makes the width equal popo_level_big. For example, 300 over a width of 100
		// gives 3.0.
		final ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", new float[]{mFactor, (float)getDimension(R.dimen.popo_level_big) / this.getWidth()});
		final ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", new float[]{mFactor, (float)getDimension(R.dimen.popo_level_big) / this.getHeight()});
		AnimatorSet animatorSet = new AnimatorSet();
		// Each animation is tied to xAnim, so all four run together for 200 ms.
		animatorSet.play(xAnim).with(yAnim);
		animatorSet.play(xAnim).with(scaleXAnim);
		animatorSet.play(xAnim).with(scaleYAnim);
		animatorSet.setDuration(200);
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				mIsAnimationStop = false;
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Stores the reached scale so that zoomOutPopo starts from it.
				mFactor = (float)getDimension(R.dimen.popo_level_big) / Node.this.getWidth();
				mIsCenter = true;
				mIsAnimationStop = true;
				mIsAnimation = false;
				if(mOnStartScaleLsn != null){
					mOnStartScaleLsn.lookforlsn(Node.this); //点击其中一个泡泡查词
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		animatorSet.start();
	}
	public void zoomOutPopo(){
		// Reverse of zoomInPopo: from the centred position back to the anchor, and from mFactor
		// back to 1.0.
		ValueAnimator xAnim = ObjectAnimator.ofFloat(this, "x", new float[]{((ViewGroup)getParent()).getWidth() / 2 - this.getWidth() / 2 + getDimension(R.dimen.popo_level_zoom_anim_adjust_x), mFX});
		ValueAnimator yAnim = ObjectAnimator.ofFloat(this, "y", new float[]{((ViewGroup)getParent()).getHeight() / 2 - this.getHeight() / 2 - getDimension(R.dimen.popo_level_zoom_anim_adjust_y), mFY});
		final ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", new float[]{mFactor, 1.0f});
		final ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", new float[]{mFactor, 1.0f});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(xAnim).with(yAnim);
		animatorSet.play(xAnim).with(scaleXAnim);
		animatorSet.play(xAnim).with(scaleYAnim);
		animatorSet.setDuration(200);
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				mIsAnimationStop = false;
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mFactor = 1.0f;
				mIsCenter = false;
				mIsAnimationStop = true;
				mIsAnimation = false;
				if(mOnStartScaleLsn != null){
					mOnStartScaleLsn.endScalelsn(Node.this);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		animatorSet.start();
	}
	/**
	 * Accepts only the one-shot animation drawable, so only its frame changes cause this view to
	 * redraw.
	 */
	protected boolean verifyDrawable(Drawable who) {
		return who == mBombDrawable;
		
	}
	/**
	 * 停止更改颜色动画
	 */
	public void stopChangeColorAnimation(){
		// Stops the running animation, clears it and removes the background so the static images
		// show again.
		if(mBombDrawable != null && mBombDrawable instanceof AnimationDrawable){
			AnimationDrawable anim = (AnimationDrawable)mBombDrawable;
			anim.stop();
			mBombDrawable = null;
			setBackgroundDrawable(null);
			postInvalidate();
		}
	}
	
	// Stops the one-shot animation once its current frame (read by reflection) is the last one
	private void shouldStopBomp(){
		// Reads the animation's private frame index by reflection and stops once that index
		// reaches the last frame. For example, with 8 frames it stops after frame 7 is drawn. If
		// the field is not found, the animation keeps running.
		AnimationDrawable anim = (AnimationDrawable)mBombDrawable;
		try {
			Field[] fields = anim.getClass().getDeclaredFields();
			for (Field field : fields) {
				if("mCurFrame".equals(field.getName())){
					field.setAccessible(true);
					int value = field.getInt(anim);
					if(value >= (anim.getNumberOfFrames() - 1)){
						Log.d(TAG, "stop anim " + mBombDrawable);
						anim.stop();
						mBombDrawable = null;
						setBackgroundDrawable(null);
						postInvalidate();
					}
					break;
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}
	
	private Drawable mBombDrawable = null;
	public void bombNode(int rate){
		// Does nothing when the rate is unchanged; otherwise the level's entry in
		// popoanim_level_db plays once as the background.
		if(mMasterRate == rate){
			return;
		}
		Resources res = mResContext.getResources();
        TypedArray list = res.obtainTypedArray(R.array.popoanim_level_db);
        AnimationDrawable anim = (AnimationDrawable) list.getDrawable(mFre - 1);
        list.recycle();
        this.setBackgroundDrawable(anim);
        anim.setOneShot(true);
        mBombDrawable = anim;
        anim.start();
	}
	
	public void showBombNode(int rate){
		// Redraws only when the given rate differs from the stored one.
		if(mMasterRate == rate){
			return;
		}
		this.invalidate();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		   final int action = event.getAction(); 
		   switch (action) { 
		   case MotionEvent.ACTION_DOWN:
			   // On the first touch, asks the parent not to intercept, so later multi-pointer
			   // events reach this view.
			   final ViewParent parent = getParent();
	             if (parent != null) { 
	            	// 声明不拦截任何事件
	            	 parent.requestDisallowInterceptTouchEvent(true); 
	             }
			   break;
		   } 
		// The detector is fed only while enabled, zoom is enabled and at least two pointers are
		// down.
		if(isEnabled() && event.getPointerCount() >= 2 && mIsZoomPopoNode){
			mScaleGestureDetector.onTouchEvent(event);
		}
        return super.onTouchEvent(event);
    }
     
	/**
	 * Draw order is the ball, then either the running animation or the background, then the label
	 * on top.
	 */
	protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mPfd);
        if(mPopoInfo.drawable != null){
        	mPopoInfo.drawable.draw(canvas);
        }
		  if(mBombDrawable != null){
			  mBombDrawable.draw(canvas);
			  shouldStopBomp();
		  }else if(mPopoInfo_bg.drawable != null){
			  // Each draw of the background resizes the layout params to its intrinsic size at the
			  // current position, which again assumes a RelativeLayout parent.
			  RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mPopoInfo_bg.drawable.getIntrinsicWidth(), mPopoInfo_bg.drawable.getIntrinsicHeight());
		    	rl.leftMargin = this.getLeft();
		    	rl.topMargin = this.getTop();
		    	this.setLayoutParams(rl);
			  mPopoInfo_bg.drawable.draw(canvas);
		  }
		  
        
        if(mShowName != null){
        	drawStyleText(Html.fromHtml(mShowName), canvas);
        }
        
    }
	
	private void drawStyleText(Spanned text, Canvas canvas){
        
        TextPaint paint = new TextPaint(this.mPaintText);
        
        // Text width is the ball size minus the text size when the ball is larger, otherwise the
        // ball size. For example, 100 and 20 give 80.
        int width = (int) (mPopoInfo.radius > mPaintText.getTextSize() ? mPopoInfo.radius - mPaintText.getTextSize() : mPopoInfo.radius);
        
          Layout layout = null;
          final BoringLayout.Metrics boring = BoringLayout.isBoring(text, paint);
          // Single-line text narrower than the width uses BoringLayout; anything else wraps in a
          // StaticLayout.
          if (boring != null && boring.width < width) {
        	  layout = BoringLayout.make(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1, 0,
                          boring, false);
          } else {
        	  layout = new StaticLayout(text, paint, width,
                      Layout.Alignment.ALIGN_CENTER, 1, 0, false);
          }
        // The top of the line after the last one is the total text height; the translation centres
        // the text box in the background. For example, a background of 120 and a width of 80 give
        // an x offset of 20.
        int bottom = layout.getLineTop(layout.getLineCount());
        canvas.save();
        canvas.translate((mPopoInfo_bg.radius - width) / 2.0f,
            (mPopoInfo_bg.radius - bottom) / 2.0f);
        layout.draw(canvas);
        canvas.restore();
      
	}
	
	public void setColor(int color){
		mPaint.setColor(color);
		this.invalidate();
	}

	private ScaleGestureDetector mScaleGestureDetector;

	private final ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		// Tells the listener that a pinch has started, then marks the gesture as active.
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Log.w(TAG, "onScaleBegin.............." + detector.getScaleFactor());
			if(mOnStartScaleLsn != null){
				mOnStartScaleLsn.startScale(Node.this); //开始缩放 收拾字典相关窗口
			}
			mIsAnimation = true;
			return true;
		}
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Always returns false, so the detector keeps measuring from the gesture start; the
			// view never scales during the pinch.
			if(!mIsAnimationStop){
				mIsAnimation = false;
				return false;
			}
			return false;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.w(TAG, "onScaleEnd.............." + detector.getScaleFactor());
			super.onScaleEnd(detector);
			
			// The gesture is dropped while a zoom runs or when mType is 0; otherwise the bubble
			// toggles between centred and anchored.
			if(!mIsAnimationStop){
				mIsAnimation = false;
				return;
			}
			
			if(mType == 0){
				mIsAnimation = false;
				return;
			}
			
			if(!mIsCenter){
				zoomInPopo();
			}else{
				zoomOutPopo();
			}
		}

	};
	
	public void setOnStartScaleLsn(OnStartScaleLsn oss){
		mOnStartScaleLsn = oss;
	}
	
	public interface OnStartScaleLsn{
		/**
		 * 收拾掉知乎相关控件
		 * @param node
		 */
		public void startScale(Node node);
		/**
		 * 查词点击
		 * @param node
		 */
		public void lookforlsn(Node node);
		/**
		 * 缩放复原结束
		 * @param node
		 */
		public void endScalelsn(Node node);
	}
	/**
	 * 得到禅意风格球状资源
	 * @return 球状+分数资源
	 */
	private Popo_Info getBallBitmap(){
		// Reuses the existing holder. The size is the drawable's intrinsic width, and setLevel
		// passes the master rate to the drawable.
		Resources res = mResContext.getResources();
		if(mPopoInfo == null){
			mPopoInfo = new Popo_Info();
		}
        TypedArray list = res.obtainTypedArray(R.array.popoanim_db);
        mPopoInfo.drawable = list.getDrawable(mFre - 1);
        mPopoInfo.radius = mPopoInfo.drawable.getIntrinsicWidth();
        list.recycle();
        mPopoInfo.drawable.setLevel(mMasterRate);
		return mPopoInfo;
	}
	/**
	 * 得到扁平风格球状资源
	 */
	private Popo_Info getBallflatBitmap(){
		// Flat ball: the drawable is cleared, and the size comes from mPopoflatSize for the level.
		if(mPopoInfo == null){
			mPopoInfo = new Popo_Info();
		}
		mPopoInfo.drawable = null;
		mPopoInfo.radius = mPopoflatSize[mFre - 1];
		return mPopoInfo;
	}
	/**
	 * 得到禅意风格球状背景资源
	 */
	private Popo_Info getPopoBallBitmap(){
		// Ocean background: the drawable comes from popobg_array and the size from mPopoBgSize.
		// Bounds are set by the callers.
		Resources res = mResContext.getResources();
		if(mPopoInfo_bg == null){
			mPopoInfo_bg = new Popo_Info();
		}
		TypedArray list = res.obtainTypedArray(R.array.popobg_array);
        mPopoInfo_bg.drawable = list.getDrawable(mFre - 1);
        mPopoInfo_bg.radius = mPopoBgSize[mFre - 1];
		list.recycle();
		return mPopoInfo_bg;
	}
	/**
	 * 得到扁平风格球状背景资源
	 */
	private Popo_Info getPopoBallflatBitmap(){
		// Flat background: the drawable comes from popobgbutton_array, its level is set to the
		// master rate, and its bounds are its intrinsic size.
		Resources res = mResContext.getResources();
		if(mPopoInfo_bg == null){
			mPopoInfo_bg = new Popo_Info();
		}
		TypedArray list = res.obtainTypedArray(R.array.popobgbutton_array);
        mPopoInfo_bg.drawable = list.getDrawable(mFre - 1);
		mPopoInfo_bg.radius = mPopoBgSize[mFre - 1];
        list.recycle();
        mPopoInfo_bg.drawable.setLevel(mMasterRate);
        mPopoInfo_bg.drawable.setBounds(0, 0, mPopoInfo_bg.drawable.getIntrinsicWidth(), mPopoInfo_bg.drawable.getIntrinsicHeight());
		return mPopoInfo_bg;
	}
	
	public void recycleBitmap(){
	}
	
	/**
	 * Only stores the anchor used by the zoom animations; the view is not moved here.
	 */
	public void setAnchorPos(int leftMargin, int topMargin){
		mFX = leftMargin;
		mFY = topMargin;
	}

	private Context mResContext = null;
    /**
     * Every dimension is read through the resource package context.
     */
    private int getDimension(int id){
    	return PoPoUtils.getDimension(mResContext, id);
    }
    
    /**
     * 设置泡泡是否为缩放功能
     * @param enable true,false
     */
    public void setZoomPopoEnable(boolean enable){
    	mIsZoomPopoNode = enable;
    }
}
