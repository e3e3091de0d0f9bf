/*
 * Draws a page-curl turn on a SurfaceView. A touch near a page corner starts a drag, a background
 * thread redraws the fold about every 33 ms from the shared point mTouch, and on release a Timer
 * eases that point toward a target and then dispatches a synthetic end event. onTouchEvent and the
 * timer tasks write mTouch and mTurnState. The render thread snapshots mTouch into mLocalTouch,
 * has calcCoordinateOnce fill the curve points through PageMath, then paints six layers in a fixed
 * order. Callers must call setBookWidthHeight, setTurnPage(true), startTurnPage and
 * setBackGroundBitmap before a turn, and setTurnPage(true) again after each turn ends.
 */
package com.dortevio.pageeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing SurfaceHolder.Callback lets the view's own surface lifecycle start and stop the
 * render thread.
 */
public class TurnPage extends SurfaceView implements SurfaceHolder.Callback{

	private static final String TAG = "TurnPage";
	private boolean LOG_RUN = false ;
	/**
	 * LOG_D gates the per-tick debug log in the auto-flip task.
	 */
	private boolean LOG_D = false ;
	/**
	 * Timer and task for the animation after a drag is released; playFlipAction replaces both on
	 * each start.
	 */
	private Timer mTimer ;
	private TimerTask mTimerTask ;

    private SurfaceHolder mHolder;
    /**
     * Separate timer and task for the animation after a tap near a corner; each finishing task
     * also cancels the other pair.
     */
    private Timer mAutoTurnTimer ;
	private TimerTask mAutoTurnTimerTask ;


	/**
	 * Registers this view as the holder callback so surfaceCreated starts drawing. Allocates the
	 * working points once so each frame overwrites them instead of allocating. mCornor is not
	 * allocated: InitCornorInfo points it, and mCornorTrue, at one of the four page-corner
	 * objects.
	 */
	public TurnPage(Context context) {
		super(context);
		mHolder = getHolder();
        mHolder.addCallback(this);
        setFocusable(true);
        mTouch = new PointF();
        mPageX1 = new PointF();
        mPageX2 = new PointF();
        mPageY1 = new PointF();
        mPageY2 = new PointF();
        mCornorTrue = new PointF();
        mControl1 = new PointF();
        mControl2 = new PointF();
        mMiddleP1 = new PointF();
        mMiddleP2 = new PointF();
        mMiddleP0 = new PointF();
        mBezier1P1 = new PointF();
        mBezier1P2 = new PointF();
        mBezier2P1 = new PointF();
        mBezier2P2 = new PointF();
        mControlOutSide = new PointF();
        mEdgeOutSide = new PointF();
        mSecantUp = new PointF();
        mSecantDw = new PointF();

        mPaint = new Paint();
        mPaintBack = new Paint();
        mPath = new Path();
        mLocalTouch = new PointF();
        mFlipRectX1= new RectF();
        mFlipRectX2= new RectF();
        mFlipRectY1= new RectF();
        mFlipRectY2= new RectF();
        mFlipRect= new RectF();
		
	}
	
	// 页面按角的状态
	public static final int CORNOR_LEFT_TOP = 1;
	/**
	 * Which corner is being folded; mCurCornor holds one of these four and every geometry switch
	 * branches on it.
	 */
	public static final int CORNOR_LEFT_BOTTOM = 2;
	public static final int CORNOR_RIGHT_TOP = 3;
	public static final int CORNOR_RIGHT_BOTTOM = 4;
	
	/**
	 * 贝塞尔曲线的方向,
	 *
	 */
	public static final int BEZIER_HORIZONTAL = 1; 
	/**
	 * Passed to PageMath.calcBezier to pick which of the two fold curves it fills.
	 */
	public static final int BEZIER_VERTICAL = 2; 
	
	/**
	 * 翻页中间不动的一侧,
	 *
	 */
	public static final int IMMOVABLE_PAGE_ALL = 1;
	/**
	 * Modes that decide which touches may start a turn (turnPageSide) and which corner folds for a
	 * given touch (InitCornorInfo).
	 */
	public static final int IMMOVABLE_PAGE_PORTRAIT = 2; 
	public static final int IMMOVABLE_PAGE_RIGHT = 3;
	public static final int IMMOVABLE_PAGE_LANDSCAPE = 4; 
	
	//界面尺寸,
	private int mWidth = 800 ;
	/**
	 * Defaults only; setBookWidthHeight overwrites both.
	 */
	private int mHeight = 600 ;

	//开启角翻定时
	private final int TURN_TOUCH_DIST = 200 ;
	private final int TURN_FLIP_TIMER = 40 ;
	private final int TURN_FLIP_DIST = 40 ;
	/**
	 * True when the turn completes rather than falling back; it picks the animation target and the
	 * end event's meta state.
	 */
	private boolean mTurnReal = false ;
	
	//角翻状态
	private final int TURN_STATE_NONE = 1;
	private final int TURN_STATE_FORBID = 2;
	private final int TURN_STATE_WORK = 3;
	private final int TURN_STATE_FLIP = 4;
	private final int TURN_STATE_END = 5;
	/**
	 * The view starts forbidden, so nothing is drawn or handled until setTurnPage(true).
	 */
	private int mTurnState = TURN_STATE_FORBID ;
	private int mCurCornor = CORNOR_LEFT_TOP ;
	private int mImmovableSide = IMMOVABLE_PAGE_LANDSCAPE ;	
	//调用绘图函数,
	public boolean mSurfaceLoop = false ;	
	private final String mLogTag = "TurnPage" ;
	
	private Paint mPaint;
	private Paint mPaintBack;
	/**
	 * Drag point in page coordinates, written by the touch and timer threads and read by the
	 * render thread. Either coordinate exactly 0 means no drag: calcCoordinate skips the frame and
	 * FlipPage goes idle.
	 */
	private PointF mTouch; 
	private PointF mPageX1; 
	private PointF mPageX2; 
	private PointF mPageY1; 
	private PointF mPageY2; 
	/**
	 * mCornor is the corner that folds and mCornorTrue the corner nearest the touch. In portrait
	 * and right modes they can differ, e.g. a touch near the left edge folds the right corner.
	 */
	private PointF mCornor; 
	private PointF mCornorTrue; 

	private PointF mControl1; 
	private PointF mControl2; 
	private PointF mMiddleP1;
	private PointF mMiddleP2;
	private PointF mMiddleP0;
	private PointF mBezier1P1;
	private PointF mBezier1P2;
	private PointF mBezier2P1;
	private PointF mBezier2P2;
	private PointF mControlOutSide;
	private PointF mEdgeOutSide;
	private PointF mSecantUp;
	private PointF mSecantDw;

    private Path mPath;
    private PointF mLocalTouch ;

    //变换后的影子,
	private float mShadowW = 0.0f ; 
	private float mShadowH = 0.0f ; 
	private float mRotateX = 0.0f ; 
	private float mRotateY = 0.0f ; 
	private float mTranslateX = 0.0f ; 
	private float mTranslateY = 0.0f ; 
	private float mShadowSlope = 0.0f ; 

    private double mSlope = 0.0;	//改变的角度 弧度值 
    private double mDistance = 0.0; //触摸点到拖动角的距离
    /**
     * The page diagonal is used as the length of every shadow strip, so a rotated strip still
     * spans the page.
     */
    private double mCatercorner = 0.0;			//矩形对角线
    private double mShadowWidth = 0.0;

	/**
	 * Gradient stops from opaque or partly transparent black to transparent; the direction is set
	 * per corner in InitBaseInfo.
	 */
	private final int[] BackGroundColor = { Color.BLACK,Color.TRANSPARENT}; //关于渐变效果
	private final int[] FrontBackColor = {0x99000000 , Color.TRANSPARENT};
	private final int[] CornorColor = {0x99000000 , Color.TRANSPARENT};
	private GradientDrawable shadowBackGround;
	private GradientDrawable shadowFrontBack;
	private GradientDrawable shadowTouchUp;
	private GradientDrawable shadowTouchDown;

	private Bitmap mFrontbitmap;
	private Bitmap mBackGroundbitmap;
	private Bitmap mFrontBackbitmap;

	/**
	 * SHADOW_WIDE_WIDTH widens some shadow strips by a few pixels; CORNOR_SHADOW_WIDTH caps the
	 * shadow width along the lifted corner.
	 */
	private int SHADOW_WIDE_WIDTH = 5;
	private int	 CORNOR_SHADOW_WIDTH = 30;


	/**
	 * Action code of the synthetic MotionEvent that sendEndMessage dispatches through this view
	 * when a turn ends.
	 */
	public static final int ACTION_TURN_END = 20110121;
	
	/**
	 * Returns the mode set by setBookWidthHeight or setImmovableSide.
	 */
	public int getImmovableSide() {
		return mImmovableSide;
	}

  	/**
  	 * A down is ignored if it comes no more than this many ms after the previous up.
  	 */
  	private int MIN_EVENT_TIME = 100 ;
  	private int mSrceenOrientation = -1 ;
	private RectF mFlipRectX1;
	private RectF mFlipRectX2;
	private RectF mFlipRectY1;
	private RectF mFlipRectY2;
	private RectF mFlipRect ;
	/**
	 * Set by calcCoordinateOnce when the lower curve's midpoint leaves mFlipRect;
	 * drawFrontPageBack then uses the outside points, and the render loop clears it after each
	 * frame.
	 */
	private boolean isCornorTurnOutside = false ; //鼠标点处是否越界
	/**
	 * Set in landscape mode when the fold line reaches the page's vertical centre; the move
	 * handler then ends the drag with a synthetic up.
	 */
	private boolean mIsAcrossMidpoint = false ; 
	private Bitmap mFrontPageLeft ;
	private Bitmap mFrontPageRight ;
	private Bitmap mBackgroundPageLeft ;
	private Bitmap mBackgroundPageRight ;
	private Bitmap mPreviousPageLeft ;
	private Bitmap mPreviousPageRight ;
	
	/**
	 * True from release until the animation finishes; while set, downs, moves and ups start
	 * nothing new.
	 */
	public boolean isSendTouchUp = false;
	private long preEventTime = 0 ;

	
	/**
	 * Event time of the last up, used for the MIN_EVENT_TIME check.
	 */
	long preTouchEventTime = 0 ;//上次时间
	float mPreTouchX = 0 ;
	float mPreTouchY = 0 ;
	/**
	 * The previous event's position, used to skip moves of 3 px or less.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
    	// While forbidden the event goes straight to super.
    	if(getTurnPage())
    	{
		    PointF f = new PointF();

			float mCurTouchX = event.getX();
			float mCurTouchY = event.getY();
			
	    	switch (event.getAction())
		    {
		    case MotionEvent.ACTION_DOWN:
		    	long curEventTimeDec = event.getEventTime() - preTouchEventTime;
		    	
		    	// A down starts a drag only when idle, when no release animation is pending, and
		    	// when more than 100 ms have passed since the last up. For example, an up at 1000
		    	// ms followed by a down at 1080 ms is ignored.
		    	if(!checkFlipState() && !checkWorkState() && curEventTimeDec > MIN_EVENT_TIME
		    			&& !isSendTouchUp)
		    	{
			    	// Down coordinates are used directly. Move and up subtract mPageX1, which
			    	// setBookWidthHeight sets to (0,0), so the results match.
			    	f.x = event.getX() - 0 ;
					f.y = (float) CountTouchHigh(event.getY()) - 0;
				   
					// Must run before the distance test because it sets mCornorTrue.
					InitCornorInfo(f);//判断角的位置
					// Example, landscape 800x600, down at (750,560): the bottom-right quadrant
					// gives mCornorTrue (800,600), which is about 64 away, under 200.
					if(PageMath.hypot(f, mCornorTrue) < TURN_TOUCH_DIST)
				    {
						if(turnPageSide(f) && mFlipRect.contains(f.x, f.y) && !checkWorkState())
						{
							// WORK is set before InitBaseInfo seeds mTouch, so the first frame
							// drawn with a non-zero point already sees a drag in progress.
							setTurnState(TURN_STATE_WORK);
							InitBaseInfo(f);
						}
				    }	
		    	}
		    	break;
		    case MotionEvent.ACTION_MOVE: 
		    	
		    	// Only a drag in progress moves the fold or sets the centre-line flags.
		    	if(!isSendTouchUp && checkWorkState())
		    	{
		    		// Coordinates are recomputed only when the finger moved more than 3 px on
		    		// either axis since the previous event.
		    		if(!mIsAcrossMidpoint)
		    		{
			    		if(Math.abs(mCurTouchX - mPreTouchX) > 3 || Math.abs(mCurTouchY - mPreTouchY) >3)
			    		{
			    			// Its return value is ignored. Its effect here is the side flags
			    			// mIsAcrossMidpoint and mTurnReal.
			    			calcCoordinateWithMove(event.getX(), event.getY());
							if(checkWorkState())
							{
								mTouch.x = event.getX() - mPageX1.x;
						    	mTouch.y = (float) CountTouchHigh(event.getY()) - mPageX1.y;
							}
			    		}
		    		}
		    		// Once the fold crosses the centre, an ACTION_UP with event time 0 is
		    		// dispatched back through this view, so the up branch starts the animation.
		    		// Returning early skips super. It also leaves preTouchEventTime at 0.
		    		if(mIsAcrossMidpoint)
		    		{
		    			 MotionEvent eventTemp = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, event.getX(), event.getY(), 0);
		    			 dispatchTouchEvent(eventTemp);
		    			 mPreTouchX = mCurTouchX ;
		    			 mPreTouchY = mCurTouchY ;
		    			 return true ;
		    		}
		    	}
		    
		    	break;
		    case MotionEvent.ACTION_UP:
		    	// Releasing near the true corner on an allowed side counts as a tap and runs the
		    	// auto flip. That sets FLIP or NONE, so the following WORK check then fails and at
		    	// most one animation starts.
		    	if(!isSendTouchUp && !checkFlipState())
		    	{
		    		f.x = event.getX() - mPageX1.x;
					f.y = (float) CountTouchHigh(event.getY()) - mPageX1.y;
					if(PageMath.hypot(f, mCornorTrue) < TURN_TOUCH_DIST 	&& turnPageSide(f))
			    	{
			    		isSendTouchUp = true;
				    	// Re-picks the corner from the release point, which may lie in a different
				    	// quadrant than the down.
				    	InitCornorInfo(f);
						autoFlipPage();
			    	}
			    	if(checkWorkState())
			    	{
			    		isSendTouchUp = true ;
			    		FlipPage();
			    	}
		    	}
		    	// Recorded for every up that reaches here, including the synthetic one.
		    	preTouchEventTime = event.getEventTime();
				break;
		    default:
				break;
		    }
				    
			mPreTouchX = mCurTouchX ;
	    	mPreTouchY = mCurTouchY ;
    	}
		// Reached for every event except the synthetic-up path above.
		return super.onTouchEvent(event);
	}	
  	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/**
	 * Each surface creation starts a new render thread; the flag set here keeps it looping.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceLoop = true ;
    	new Thread(new MyThread()).start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceLoop = false ;
	}
	
	class MyThread implements Runnable  {
	     /**
	      * Sets up the paints, then each loop tick locks the canvas, computes the fold, draws,
	      * posts, and sleeps out the rest of a 33 ms frame. For example, a 12 ms frame sleeps 21
	      * ms and a 40 ms frame sleeps 0.
	      */
	     public synchronized void run()  {
		    long startTime =  0;
		    long endTime = 0;
		    Canvas canvas = null ;
		    mPaint.setAntiAlias(true);
		    mPaint.setStyle(Paint.Style.FILL);
		    mPaintBack.setColor(0xFFA0A0A0);
		    mPaintBack.setAntiAlias(true);    
        
		    while(mSurfaceLoop){
		    	startTime = System.currentTimeMillis();
		    	// While forbidden, nothing is locked or drawn; the thread only sleeps.
		    	if(getTurnPage())
		    	{
            	try {
                
                	canvas = mHolder.lockCanvas();
                	// With no canvas, the finally block posts nothing and the continue goes
                	// straight back to the loop top, skipping the sleep.
                	if(canvas == null)
                		continue ;
                	synchronized(mHolder) {
                	// A false result (no drag point yet) posts the canvas without drawing
                	// anything.
                	if(calcCoordinate())
                	{
	                	// Order matters. Each layer paints over the earlier ones,
	                	// drawBackGroundPage leaves a translation in place for the rest, and
	                	// drawFrontPageBack leaves a clip that drawFrontPageBackShadow relies on
	                	// and then pops.
	                	InitCanvasInfo(canvas);
	                	drawBackGroundPage(canvas);
	                	drawBackGroundPageShadow(canvas);
	                	drawFrontPageBack(canvas);
	                	drawFrontPageBackShadow(canvas);
	                	
	                	drawFrontPage(canvas);
	                	drawFrontPageShadow(canvas);
	                	
	                	// Reset so the next frame's calcCoordinateOnce decides afresh.
	                	isCornorTurnOutside = false;
                	}
                } 
            	} catch (Exception e) {
            		// Any exception in a frame is only logged; the finally block still posts the
            		// canvas.
            		Log.e(TAG,"draw is Error!");
            	} finally {
            		if (canvas != null) {
                		mHolder.unlockCanvasAndPost(canvas);
            		}
            	} 
		    	}
            
            	endTime = System.currentTimeMillis();
	            try {
	            	Thread.sleep(Math.max(0, 33L - (endTime - startTime)));
	            }catch (Exception e) { //耗用时间小于33毫秒，则暂停用完剩下的时间
	            	Log.e(TAG, e.getMessage() + e.getLocalizedMessage() );
	            }
            }
		}
	}
	
	/**
	 * Returns its argument unchanged; every touch y passes through it.
	 */
	private double CountTouchHigh(double y) {
		return y;
	}

	/**
	 * True makes the view idle and ready (NONE); false forbids it. This overrides WORK or FLIP
	 * without touching the timers.
	 */
	public void setTurnPage(boolean bTurn) {
		if(bTurn)
			setTurnState(TURN_STATE_NONE);
		else
			setTurnState(TURN_STATE_FORBID);
	}

	public boolean getTurnPage() {
		return mTurnState != TURN_STATE_FORBID;
	}
	
	/**
	 * Picks landscape mode when width is at least height, otherwise portrait. It places the
	 * corners with the top-left at the origin and makes mFlipRect cover the whole page. Example:
	 * 600x800 gives portrait, a diagonal of 1000, and corners (0,0), (600,0), (0,800), (600,800).
	 */
	public void setBookWidthHeight(int width, int height)
	{
		mWidth = width;
    	mHeight =  height;
    	
    	if (mWidth >= mHeight) {
			mImmovableSide = IMMOVABLE_PAGE_LANDSCAPE;
		} else {
			mImmovableSide = IMMOVABLE_PAGE_PORTRAIT;
		}
    	
    	mCatercorner = Math.hypot(mWidth, mHeight);//对角线
    	
    	mPageX1.set(0, 0);
        mPageX2.set(mWidth, 0);
       	mPageY1.set(0, mHeight);
        mPageY2.set(mWidth,mHeight);
		
        // Writes into whatever RectF mFlipRect currently references, truncating each bound to an
        // int.
        mFlipRect.left = (int)mPageX1.x;
        mFlipRect.top = (int)mPageX1.y;
        mFlipRect.right = (int)mPageY2.x;
        mFlipRect.bottom = (int)mPageY2.y;
	}
	
	/**
	 * Overrides the mode chosen by setBookWidthHeight; a later setBookWidthHeight call resets it.
	 */
	public void setImmovableSide (int nMode)
  	{
		mImmovableSide = nMode;
  	}
	
    /**
     * Portrait accepts the right half, or a band within TURN_TOUCH_DIST of the left edge. With
     * width 600: x=350 passes, x=150 passes, x=250 fails. Right mode accepts only the left half,
     * all and landscape accept anything, and unknown modes reject.
     */
    private boolean turnPageSide(PointF p)
    {
    	switch (getImmovableSide()){
    	case IMMOVABLE_PAGE_PORTRAIT:
    		if(p.x > mWidth/2) return true;
    		else if(p.x < TURN_TOUCH_DIST ) return true;
    		else return false;
    	case IMMOVABLE_PAGE_RIGHT:
    		if(p.x < mWidth/2) return true;
    		else return false;
    	case IMMOVABLE_PAGE_ALL:
    		return true;
    	case IMMOVABLE_PAGE_LANDSCAPE:
    		return true;
    	default:
    		return false ;
    	}
    }
   
    //判断拖到哪个角
    private void InitCornorInfo(PointF p)
    {
    	// Quadrants split at integer half sizes. Assignments share the page-corner objects rather
    	// than copying them, which playAutoFlipAction relies on when it compares references.
    	// Unknown modes leave all three fields unchanged.
    	switch (getImmovableSide()){
    	case IMMOVABLE_PAGE_ALL:	
    	case IMMOVABLE_PAGE_LANDSCAPE:
    		if(p.x < mWidth/2 &&  p.y < mHeight/2)//左上
    		{
    			mCornor = mPageX1;
    			mCornorTrue = mPageX1;
    			mCurCornor = CORNOR_LEFT_TOP;	//左上
    		}
    		else if(p.x >= mWidth/2 &&  p.y < mHeight/2)//右上
    		{
    			mCornor = mPageX2;
    			mCornorTrue = mPageX2;
    			mCurCornor = CORNOR_RIGHT_TOP;	//右上
    		}
    		else if(p.x < mWidth/2 &&  p.y >= mHeight/2)
    		{
    			mCornor = mPageY1;
    			mCornorTrue = mPageY1;
    			mCurCornor = CORNOR_LEFT_BOTTOM;//左下
    		}
    		else if(p.x >= mWidth/2 &&  p.y >= mHeight/2)
    		{
    			mCornor = mPageY2;
    			mCornorTrue = mPageY2;
    			mCurCornor = CORNOR_RIGHT_BOTTOM;//右下
    		}
    		break;
    	// Portrait always folds a right-edge corner. Example 600x800, touch (40,700): mCornor is
    	// (600,800), mCornorTrue is (0,800), and the corner is RIGHT_BOTTOM.
    	case IMMOVABLE_PAGE_PORTRAIT:
    		if(p.x < mWidth/2 &&  p.y < mHeight/2)//左上
    		{
    			mCornor = mPageX2;
    			mCornorTrue = mPageX1;
    			mCurCornor = CORNOR_RIGHT_TOP;
    		}
    		else if(p.x >= mWidth/2 &&  p.y < mHeight/2)//右上
    		{
    			mCornor = mPageX2;
    			mCornorTrue = mPageX2;
    			mCurCornor = CORNOR_RIGHT_TOP;	//右上
    		}
    		else if(p.x < mWidth/2 &&  p.y >= mHeight/2)//左下
    		{
    			mCornor = mPageY2;
    			mCornorTrue = mPageY1;
    			mCurCornor = CORNOR_RIGHT_BOTTOM;
    		}
    		else if(p.x >= mWidth/2 &&  p.y >= mHeight/2)
    		{
    			mCornor = mPageY2;
    			mCornorTrue = mPageY2;
    			mCurCornor = CORNOR_RIGHT_BOTTOM;//右下
    		}
    		break;
    	// Right mode always folds a left-edge corner, mirroring portrait.
    	case IMMOVABLE_PAGE_RIGHT:
    		if(p.x < mWidth/2 &&  p.y < mHeight/2)//左上
    		{
    			mCornor = mPageX1;
    			mCornorTrue = mPageX1;
    			mCurCornor = CORNOR_LEFT_TOP;	//左上
    		}
    		else if(p.x >= mWidth/2 &&  p.y < mHeight/2)//右上
    		{
    			mCornor = mPageX1;
    			mCornorTrue = mPageX2;
    			mCurCornor = CORNOR_LEFT_TOP;
    		}
    		else if(p.x < mWidth/2 &&  p.y >= mHeight/2)
    		{
    			mCornor = mPageY1;
    			mCornorTrue = mPageY1;
    			mCurCornor = CORNOR_LEFT_BOTTOM;//左下
    		}
    		else if(p.x >= mWidth/2 &&  p.y >= mHeight/2)//右下
    		{
    			mCornor = mPageY1;
    			mCornorTrue = mPageY2;
    			mCurCornor = CORNOR_LEFT_BOTTOM;
    		}
    		break;
    	}
    }

    //根据角的位置进行阴影的位置，方向，渐变图片
    private void InitBaseInfo(PointF p)
    {
    	// Left corners put the revealed page's shadow gradient running right-to-left and the flap
    	// shadows left-to-right; right corners mirror this. New drawables are built for each drag.
    	switch (mCurCornor)
    	{
    	case CORNOR_LEFT_TOP:			//左上
    	case CORNOR_LEFT_BOTTOM:		//左下
    		shadowBackGround = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,BackGroundColor);//阴影位于右边
    		shadowFrontBack = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,FrontBackColor);//阴影位于左边
    		shadowTouchUp = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,CornorColor);//阴影位于左边
    		shadowTouchDown = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,CornorColor);//阴影位于左边
    		break;
    	case CORNOR_RIGHT_TOP:			//右上
    	case CORNOR_RIGHT_BOTTOM:		//右下
    		shadowBackGround = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,BackGroundColor);//阴影位于左边
    		shadowFrontBack = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,FrontBackColor);//阴影位于右边	
    		shadowTouchUp = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,CornorColor);
    		shadowTouchDown = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,CornorColor);

    	}
    	
    	shadowBackGround.setShape(GradientDrawable.RECTANGLE);//纯色样式.非渐变色时可以设置圆角或原型等
    	shadowBackGround.setGradientType(GradientDrawable.LINEAR_GRADIENT);//渐变
    	
    	shadowFrontBack.setShape(GradientDrawable.RECTANGLE);//纯色样式.非渐变色时可以设置圆角或原型等
    	shadowFrontBack.setGradientType(GradientDrawable.LINEAR_GRADIENT);//渐变
    	
    	shadowTouchUp.setShape(GradientDrawable.RECTANGLE);//纯色样式.非渐变色时可以设置圆角或原型等
    	shadowTouchUp.setGradientType(GradientDrawable.LINEAR_GRADIENT);//渐变
    	
    	shadowTouchDown.setShape(GradientDrawable.RECTANGLE);//纯色样式.非渐变色时可以设置圆角或原型等
    	shadowTouchDown.setGradientType(GradientDrawable.LINEAR_GRADIENT);//渐变

		// Seeding mTouch with the down point is what lets the render thread start drawing.
		mTouch.x = p.x ;
		mTouch.y = p.y ;    			
    }

    //计算各条边等的坐标
    private void calcCoordinateOnce()
    {
    	// Every value computed here goes into shared fields that the draw methods read, so this
    	// must run before each frame's drawing.
    	mDistance = PageMath.hypot(mLocalTouch, mCornor);
    	mSlope = PageMath.atan2(mCornor, mLocalTouch);
		
    	PageMath.calcBezier(mLocalTouch, mCornor, mDistance, mSlope, mCurCornor, BEZIER_HORIZONTAL, mBezier1P1, mBezier1P2, mControl1);
		PageMath.calcBezier(mLocalTouch, mCornor, mDistance, mSlope, mCurCornor, BEZIER_VERTICAL, mBezier2P1, mBezier2P2, mControl2);
		
		PageMath.calcMiddleLine(mLocalTouch, mCornor, mDistance, mCurCornor, mSlope, mMiddleP0, mMiddleP1, mMiddleP2);

		// PageMath.calcBezierPoint is called with parameter 0.5 on each curve.
		PageMath.calcBezierPoint(mBezier1P1, mBezier1P2, mControl1 , mSecantUp , 0.5);
		PageMath.calcBezierPoint(mBezier2P1, mBezier2P2, mControl2 , mSecantDw , 0.5);
		
		// 如果下曲线中点越出翻页区域, 则保存相应点
		if(!mFlipRect.contains(mSecantDw.x, mSecantDw.y))            
        {
			isCornorTurnOutside = true ;
			
            //求下二阶贝塞尔曲线的y位置，此时x位置为中间线x位置
			PageMath.calcSegmentPoint(mLocalTouch, mBezier2P1, mControlOutSide, mFlipRect.height(), mCurCornor);          	
            
        	// Example: height 600 and mSlope 0.5 give 600·cos 0.5 ≈ 526.6, plus the
        	// mSecantUp–mMiddleP0 distance.
        	float distanceTemp = mFlipRect.height() * (float) Math.cos(mSlope) + (float) PageMath.hypot(mSecantUp, mMiddleP0);            
        	PageMath.calcSegmentPoint(mSecantUp, mMiddleP0, mEdgeOutSide, distanceTemp, mCurCornor);
        }
    }     
    
    //判断是否往左向右反向翻页
    private boolean calcCoordinateWithMove(float x, float y)
    {
    	if(!getTurnPage())
    		return false ;
    	
    	PointF localTouchTemp = new PointF() ;
    	localTouchTemp.x = x ;
    	localTouchTemp.y =y ;
    	
		if((localTouchTemp.x == 0)||(localTouchTemp.y == 0)) return false;
    	double distance = PageMath.hypot(localTouchTemp, mCornor);
    	double slope = PageMath.atan2(mCornor, localTouchTemp);
    	
    	PointF bezier1P1 = new PointF(); 
    	PointF bezier1P2 = new PointF(); 
    	PointF control1 = new PointF(); 
    	
    	PageMath.calcBezier(localTouchTemp, mCornor, distance, slope, mCurCornor, BEZIER_HORIZONTAL, bezier1P1, bezier1P2, control1);
		//判断是否往左翻页, 复原
    	float offsetP1 = 0 ;
    	float offsetP2 = 0 ;
    	double offsetDis = 0 ;
    	double offsetX = 0 ;
    	double offsetY = 0 ;
    	
	    switch (getImmovableSide()){
	    case IMMOVABLE_PAGE_ALL:
	    	break;
	    case IMMOVABLE_PAGE_PORTRAIT:
	    	break;
	    case IMMOVABLE_PAGE_RIGHT:
	    	break;
	    case IMMOVABLE_PAGE_LANDSCAPE:
	    	switch (mCurCornor){
			case CORNOR_LEFT_TOP:
				// Left corners cross when the curve start reaches or passes width/2; right corners
				// cross when it reaches or falls below it.
				if(bezier1P1.x >= mWidth/2)
				{
					mTurnReal = true;
					mIsAcrossMidpoint = true ;
					// Uses the previous frame's shared mBezier1P1 and mSlope, not the temporaries.
					// Example: mBezier1P1.x 420 with width 800 gives offsetP1 20. At slope 0,
					// offsetDis is 40, so mTouch.x becomes x − 40.5.
					offsetP1 = mBezier1P1.x - mWidth/2;		
					offsetDis = offsetP1 * Math.cos(mSlope) * 2.0 ;
					offsetX = offsetDis * Math.cos(mSlope);
					offsetY = offsetDis * Math.sin(mSlope);					
					mTouch.x = localTouchTemp.x - (float) offsetX - 0.5f ;
					mTouch.y = localTouchTemp.y - (float) offsetY - 0.5f ;
					
					return false ;
				}
				break ;
			case CORNOR_LEFT_BOTTOM:
				if(bezier1P1.x >= mWidth/2)
				{
					mTurnReal = true;
					mIsAcrossMidpoint = true ;
					return false ;
				}
				break ;
			case CORNOR_RIGHT_TOP:
				if(bezier1P1.x <= mWidth/2)
				{
					mTurnReal = true;
					mIsAcrossMidpoint = true ;
					return false ;
				}
				break ;
			case CORNOR_RIGHT_BOTTOM:
				if(bezier1P1.x <= mWidth/2)
				{
					mTurnReal = true;
					mIsAcrossMidpoint = true ;
					return false ;
				}	
				break ;
			}
	    	break;
	    }
		return true ;
    }
    
    private boolean calcCoordinate()
    {
    	/*
    	 * 计算各条边等的坐标
    	 * 
    	 */
    	if(!getTurnPage())
    		return false ;
    	
		// Snapshots mTouch so one frame uses a single point while other threads keep writing
		// mTouch.
		mLocalTouch.x = mTouch.x;
		mLocalTouch.y = mTouch.y;
		
		if((mLocalTouch.x == 0)||(mLocalTouch.y == 0)) return false;
		calcCoordinateOnce();
		return true ;
    }
    
	private void InitCanvasInfo(Canvas canvas)
	{
    	canvas.translate(0, 0);
    	// The draw filter adds anti-aliasing and bitmap filtering to every paint used in this
    	// frame.
    	canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));//抗锯齿  
	}

	private void drawBackGroundPage(Canvas canvas)
	{
    	//绘制背景
    	canvas.save();//保存画布此时状态，使切过的背景复原
    	
    	// The full backdrop goes down first, unclipped, at the origin.
    	canvas.drawBitmap(mBmpBg, 0, 0, mPaint);
    	canvas.restore();

    	//背景位于翻页区域，需设置翻页区域为绘制范围
    	canvas.translate(mFlipRect.left, mFlipRect.top);
    	
    	//绘制被切下来的背景
    	canvas.save();
    	//绘制被切下来的背景(画背景正面)用bezier1_1连接Bezier1_2来切割此背景
        mPath.reset();
        // Clip outline: fold corner, upper curve, drag point, lower curve, back to the corner.
        // This is the area the lifted flap uncovers, where the next page shows.
        mPath.moveTo(mCornor.x, mCornor.y);
        mPath.lineTo(mBezier1P1.x, mBezier1P1.y);
        mPath.quadTo(mControl1.x, mControl1.y, mBezier1P2.x, mBezier1P2.y);
        mPath.lineTo(mLocalTouch.x, mLocalTouch.y);
        mPath.lineTo(mBezier2P2.x, mBezier2P2.y);
        mPath.quadTo(mControl2.x, mControl2.y, mBezier2P1.x, mBezier2P1.y);
        mPath.close();
        canvas.clipPath(mPath);
        // Drawn inside the translation applied above, which stays in effect for all later layers
        // of this frame.
        canvas.drawBitmap(mBackGroundbitmap, mPageX1.x, 0, mPaint);
        
        canvas.restore();
	}
	
	private void drawBackGroundPageShadow(Canvas canvas)
	{
		canvas.save();
		
		// Shadow width is the horizontal gap between the middle line and the upper curve start,
		// times cos(mSlope). Example: a gap of 40 at slope 0 gives 40, and this strip is 2.5×
		// that, 100 px. drawFrontPageBackShadow reuses mShadowWidth and drawFrontPageShadow halves
		// it, so this method must run first.
		mShadowWidth = Math.abs(mMiddleP1.x - mBezier1P1.x) * Math.cos(mSlope);
		mShadowW = (float) (2.5*mShadowWidth);
		mShadowH = (float) mCatercorner;
		mShadowSlope = (float) Math.toDegrees(mSlope) ;
		
		mTranslateX = 0;
		mTranslateY = 0;
		mRotateX = 0;
		mRotateY = 0;
		
		// The strip anchors on the upper curve's start while it lies within the page width,
		// otherwise on the lower curve's start.
		if(mBezier1P1.x >= 0 && mBezier1P1.x <=mWidth)
		{
			switch (mCurCornor){
			case CORNOR_LEFT_TOP:			
				// Left corners place the strip left of the anchor and pivot on its right edge.
				// Bottom corners shift it up by its height and pivot at the bottom, and the sign
				// flips mirror the rotation per corner.
				mTranslateX = mPageX1.x + mBezier1P1.x - mShadowW;
				mTranslateY = mPageX1.y + mBezier1P1.y;
				mRotateX = mShadowW;
				break;
			case CORNOR_LEFT_BOTTOM:	
				mTranslateX = mPageX1.x  + mBezier1P1.x  - mShadowW;
				mTranslateY = mPageX1.y + mBezier1P1.y - mShadowH;
				mShadowSlope = -mShadowSlope;
				mRotateX = mShadowW;
				mRotateY = mShadowH;
				break;
			case CORNOR_RIGHT_TOP:	
				mTranslateX = mPageX1.x + mBezier1P1.x;
				mTranslateY = mPageX1.y + mBezier1P1.y;
				mShadowSlope = -mShadowSlope;
				break;
			case CORNOR_RIGHT_BOTTOM:
				mTranslateX = mPageX1.x + mBezier1P1.x ;
				mTranslateY = mPageX1.y + mBezier1P1.y - mShadowH;
				mRotateY = mShadowH;
				break;
			}
		}
		else
		{
			switch (mCurCornor){
			case CORNOR_LEFT_TOP:			
				mTranslateX = mPageX1.x + mBezier2P1.x - mShadowW;
				mTranslateY = mPageX1.y + mBezier2P1.y - mShadowH;
				mRotateX = mShadowW;
				mRotateY = mShadowH;
				break;
			case CORNOR_LEFT_BOTTOM:	
				mTranslateX = mPageX1.x  + mBezier2P1.x  - mShadowW;
				mTranslateY = mPageX1.y + mBezier2P1.y ;
				mShadowSlope = -mShadowSlope;
				mRotateX = mShadowW;
				break;
			case CORNOR_RIGHT_TOP:	
				mTranslateX = mPageX1.x + mBezier2P1.x;
				mTranslateY = mPageX1.y + mBezier2P1.y - mShadowH;
				mShadowSlope = -mShadowSlope;
				mRotateY = mShadowH;
				break;
			case CORNOR_RIGHT_BOTTOM:
				mTranslateX = mPageX1.x + mBezier2P1.x ;
				mTranslateY = mPageX1.y + mBezier2P1.y;
				break;
			}
		}
		
		//平移
		canvas.translate( mTranslateX, mTranslateY);
		//旋转
		canvas.rotate(mShadowSlope, mRotateX, mRotateY);
		
		shadowBackGround.setBounds(0, 0, (int)mShadowW , (int)mShadowH);
		shadowBackGround.draw(canvas);
		
		canvas.restore();
	}
	
	private void drawFrontPageBack(Canvas canvas)
	{
    	// This save is popped at the end of drawFrontPageBackShadow, so the flap clip below also
    	// bounds that shadow.
    	canvas.save();
 
    	mPath.reset();
        mPath.moveTo(mBezier1P1.x, mBezier1P1.y);
        mPath.quadTo(mControl1.x, mControl1.y, mBezier1P2.x, mBezier1P2.y);
        mPath.lineTo(mLocalTouch.x, mLocalTouch.y);
        mPath.lineTo(mMiddleP0.x, mMiddleP0.y);
        mPath.lineTo(mSecantUp.x, mSecantUp.y);
        
        // When the lower curve's midpoint left the flip area, the second subpath uses the outside
        // points instead of the lower curve.
        if(isCornorTurnOutside)
        {
        	mPath.moveTo(mLocalTouch.x, mLocalTouch.y);
        	mPath.lineTo(mMiddleP0.x, mMiddleP0.y);
        	mPath.lineTo(mEdgeOutSide.x, mEdgeOutSide.y);
        	mPath.lineTo(mControlOutSide.x, mControlOutSide.y);
         
        }
        else
        {
        	mPath.moveTo(mBezier2P1.x, mBezier2P1.y);
            mPath.quadTo(mControl2.x, mControl2.y, mBezier2P2.x, mBezier2P2.y);
            mPath.lineTo(mLocalTouch.x, mLocalTouch.y);
            mPath.lineTo(mMiddleP0.x, mMiddleP0.y);
            mPath.lineTo(mSecantDw.x, mSecantDw.y);
        }

		canvas.clipPath(mPath);
		canvas.save();
    	
		// Fills the flap with the grey mPaintBack before the bitmap goes on top.
		canvas.drawPaint(mPaintBack);		
		// Half the front bitmap's width, by integer division, e.g. 400 for an 800-wide bitmap.
		mShadowW = mFrontbitmap.getWidth() / 2;
		mShadowH = (float)mFrontbitmap.getHeight();
		// The flap image is rotated by twice the fold angle.
		mShadowSlope = (float) Math.toDegrees(2.0 * mSlope) ;

		mTranslateX = 0;
		mTranslateY = 0;
		mRotateX = 0;
		mRotateY = 0;
		
		switch (mCurCornor){
		case CORNOR_LEFT_TOP:
			mTranslateX = mPageX1.x + mLocalTouch.x - mShadowW;
			mTranslateY = mPageX1.y + mLocalTouch.y ;
			mRotateX = mShadowW;
			break;
		case CORNOR_LEFT_BOTTOM:			
			mTranslateX = mPageX1.x + mLocalTouch.x - mShadowW; 
			mTranslateY = mPageX1.y  + mLocalTouch.y - mShadowH;
			mShadowSlope = -mShadowSlope;
			mRotateX = mShadowW;
			mRotateY = mShadowH;
			break;
		case CORNOR_RIGHT_TOP:		
			mTranslateX = mPageX1.x + mLocalTouch.x ;
			mTranslateY = mPageX1.y  + mLocalTouch.y;
			mShadowSlope = -mShadowSlope;
			break;
		case CORNOR_RIGHT_BOTTOM:
			mTranslateX = mPageX1.x + mLocalTouch.x;
			mTranslateY = mPageX1.y + mLocalTouch.y - mShadowH;
			mRotateY = mShadowH;
			break;
		}
		
		canvas.translate(mTranslateX, mTranslateY);

		canvas.rotate(mShadowSlope, mRotateX, mRotateY);
		// The paint's alpha is saved so the 230 set here applies only to the flap bitmap.
		int alpha = mPaintBack.getAlpha();
		mPaintBack.setAlpha(230);
	
		// Left corners take the right half of the source and right corners the left half. Source
		// sizes come from mFrontbitmap, so both page bitmaps are expected to share dimensions.
		switch (mCurCornor){
		case CORNOR_LEFT_TOP:
		case CORNOR_LEFT_BOTTOM:
			canvas.drawBitmap(mBackGroundbitmap, new Rect(     (int)mShadowW ,         0          ,  mFrontbitmap.getWidth(),     mFrontbitmap.getHeight())
	                                           , new Rect( 0,  0,  (int)mShadowW, (int)mShadowH )
	                                           , mPaintBack);
			break;		
		case CORNOR_RIGHT_TOP:
		case CORNOR_RIGHT_BOTTOM:
			canvas.drawBitmap(mBackGroundbitmap, new Rect(  0,  0,(int)mShadowW, (int)mShadowH)
                    					   , new Rect( 0,  0,(int)mShadowW, (int)mShadowH)
                    					   , mPaintBack);		
			break;	
		}
		
		mPaintBack.setAlpha(alpha); 

		// Undoes the flap translation and rotation but keeps the clip set before the inner save.
		canvas.restore();
	}
	
	private void drawFrontPageBackShadow(Canvas canvas)
	{
		// Uses the same width drawBackGroundPageShadow computed, without the 2.5× factor.
		mShadowW = (float) mShadowWidth;
		mShadowH = (float) mCatercorner ;
		mShadowSlope =  (float) Math.toDegrees(mSlope) ;
		
		mTranslateX = 0;
		mTranslateY = 0;
		mRotateX = 0;
		mRotateY = 0;
		
		// Same anchor choice and per-corner placement as the revealed-page shadow.
		if(mBezier1P1.x >= 0 && mBezier1P1.x <=mWidth)
		{
			switch (mCurCornor){
			case CORNOR_LEFT_TOP:			
				mTranslateX = mPageX1.x + mBezier1P1.x - mShadowW;
				mTranslateY = mPageX1.y + mBezier1P1.y;
				mRotateX = mShadowW;
				break;
			case CORNOR_LEFT_BOTTOM:	
				mTranslateX = mPageX1.x  + mBezier1P1.x  - mShadowW;
				mTranslateY = mPageX1.y + mBezier1P1.y - mShadowH;
				mShadowSlope = -mShadowSlope;
				mRotateX = mShadowW;
				mRotateY = mShadowH;
				break;
			case CORNOR_RIGHT_TOP:	
				mTranslateX = mPageX1.x + mBezier1P1.x;
				mTranslateY = mPageX1.y + mBezier1P1.y;
				mShadowSlope = -mShadowSlope;
				break;
			case CORNOR_RIGHT_BOTTOM:
				mTranslateX = mPageX1.x + mBezier1P1.x ;
				mTranslateY = mPageX1.y + mBezier1P1.y - mShadowH;
				mRotateY = mShadowH;
				break;
			}
		}
		else
		{
			switch (mCurCornor){
			case CORNOR_LEFT_TOP:			
				mTranslateX = mPageX1.x + mBezier2P1.x - mShadowW;
				mTranslateY = mPageX1.y + mBezier2P1.y - mShadowH;
				mRotateX = mShadowW;
				mRotateY = mShadowH;
				break;
			case CORNOR_LEFT_BOTTOM:	
				mTranslateX = mPageX1.x  + mBezier2P1.x  - mShadowW;
				mTranslateY = mPageX1.y + mBezier2P1.y ;
				mShadowSlope = -mShadowSlope;
				mRotateX = mShadowW;
				break;
			case CORNOR_RIGHT_TOP:	
				mTranslateX = mPageX1.x + mBezier2P1.x;
				mTranslateY = mPageX1.y + mBezier2P1.y - mShadowH;
				mShadowSlope = -mShadowSlope;
				mRotateY = mShadowH;
				break;
			case CORNOR_RIGHT_BOTTOM:
				mTranslateX = mPageX1.x + mBezier2P1.x ;
				mTranslateY = mPageX1.y + mBezier2P1.y;
				break;
			}
		}
		
		//平移
		canvas.translate( mTranslateX, mTranslateY);
		//旋转
		canvas.rotate(mShadowSlope, mRotateX, mRotateY);
		
		// The strip is drawn SHADOW_WIDE_WIDTH pixels wider than the computed width.
		shadowFrontBack.setBounds(0, 0, (int)(mShadowW+SHADOW_WIDE_WIDTH), (int)mShadowH);
		shadowFrontBack.draw(canvas);
		canvas.restore();
	}

	private void drawFrontPage(Canvas canvas)
	{
    	// The outline runs around the page with the lifted corner cut out along the curves. The
    	// first page is drawn only inside it.
    	mPath.reset();
    	canvas.save();
        switch (mCurCornor){
        case CORNOR_LEFT_TOP:
        case CORNOR_LEFT_BOTTOM:
        	// The outline starts at the horizontally opposite top or bottom corner. Example for
        	// left-top on 800x600: (800,0), curves, drag point, (0,600), (800,600), closed.
        	mPath.moveTo(mCornor.x + mWidth, mCornor.y);
            break;
        case CORNOR_RIGHT_TOP:
        case CORNOR_RIGHT_BOTTOM:
        	mPath.moveTo(mCornor.x - mWidth, mCornor.y);
            break;
        }
        mPath.lineTo(mBezier1P1.x, mBezier1P1.y);
        mPath.quadTo(mControl1.x, mControl1.y, mBezier1P2.x, mBezier1P2.y);
        mPath.lineTo(mLocalTouch.x, mLocalTouch.y);
        mPath.lineTo(mBezier2P2.x, mBezier2P2.y);
        mPath.quadTo(mControl2.x, mControl2.y, mBezier2P1.x, mBezier2P1.y);
		switch (mCurCornor){
		case CORNOR_LEFT_TOP:
			mPath.lineTo(mCornor.x, mCornor.y + mHeight);
			mPath.lineTo(mCornor.x + mWidth, mCornor.y + mHeight);
			break;
		case CORNOR_LEFT_BOTTOM:
			mPath.lineTo(mCornor.x, mCornor.y - mHeight);
			mPath.lineTo(mCornor.x + mWidth, mCornor.y - mHeight);
			break;
		case CORNOR_RIGHT_TOP:
			mPath.lineTo(mCornor.x, mCornor.y + mHeight);
			mPath.lineTo(mCornor.x - mWidth, mCornor.y + mHeight);
			break;
		case CORNOR_RIGHT_BOTTOM:
			mPath.lineTo(mCornor.x, mCornor.y - mHeight);
			mPath.lineTo(mCornor.x - mWidth, mCornor.y - mHeight);
			break;
		}
        mPath.close();
        canvas.clipPath(mPath, Region.Op.INTERSECT);
        // The front page appears everywhere except the lifted corner.
        canvas.drawBitmap(mFrontbitmap, mPageX1.x, mPageX1.y, mPaint);//第一页的bitmap
        canvas.restore();
	}
	
	private void drawFrontPageShadow(Canvas canvas)
	{
		// Halves in place, then caps at 30. Example: 80 becomes 40, then 30. Because this changes
		// mShadowWidth, this method must stay last of its readers; the next frame recomputes it.
		mShadowWidth *= 0.5f;
		canvas.save();

		if(mShadowWidth > CORNOR_SHADOW_WIDTH) mShadowWidth = CORNOR_SHADOW_WIDTH;
		
			PointF pShadow = new PointF();
			// pShadow comes from PageMath.calcIntersectPoint and is the shared vertex of both clip
			// triangles below.
			PageMath.calcIntersectPoint( mLocalTouch, mCornor, mControl1, pShadow, mCurCornor, mShadowWidth, mSlope);
			mPath.reset();
			mPath.moveTo(mBezier1P1.x, mBezier1P1.y);
			mPath.quadTo(mControl1.x, mControl1.y, mBezier1P2.x, mBezier1P2.y);
			mPath.lineTo(mLocalTouch.x, mLocalTouch.y);
			mPath.lineTo(pShadow.x, pShadow.y);
			mPath.close();
			canvas.clipPath(mPath, Region.Op.INTERSECT);
			
		mShadowW = (float) mShadowWidth;
		mShadowH = (float) mCatercorner ;
		// The first pass rotates by 90° minus twice the angle; the second pass uses twice the
		// angle.
		mShadowSlope = (float) Math.toDegrees(Math.PI / 2.0 - 2.0 * mSlope) ;
		
		mTranslateX = 0;
		mTranslateY = 0;
		mRotateX = 0;
		mRotateY = 0;
		
		switch (mCurCornor){
		case CORNOR_LEFT_TOP:
			mTranslateX = mPageX1.x + pShadow.x - mShadowW;
			mTranslateY = mPageX1.y + pShadow.y - mShadowH;
			mShadowSlope = -mShadowSlope;
			mRotateX = mShadowW;
			mRotateY = mShadowH;
			break;
		case CORNOR_LEFT_BOTTOM:			
			mTranslateX = mPageX1.x + pShadow.x - mShadowW ;
			mTranslateY = mPageX1.y + pShadow.y + 0;
			mRotateX = mShadowW;
			break;
		case CORNOR_RIGHT_TOP:	
			mTranslateX = mPageX1.x + pShadow.x;
			mTranslateY = mPageX1.y + pShadow.y - mShadowH;
			mRotateY = mShadowH;
			break;
		case CORNOR_RIGHT_BOTTOM:
			mTranslateX = mPageX1.x + pShadow.x;
			mTranslateY = mPageX1.y + pShadow.y;
			mShadowSlope = -mShadowSlope;
			break;
		}
		canvas.translate(mTranslateX, mTranslateY);

		canvas.rotate(mShadowSlope, mRotateX, mRotateY);
		shadowTouchUp.setBounds(0, 0, (int)(mShadowW + SHADOW_WIDE_WIDTH), (int)mShadowH);
		shadowTouchUp.draw(canvas);
		
		canvas.restore();

		// The second pass clips to the lower curve's side with its own save/restore.
		canvas.save();
		mPath.reset();
		mPath.moveTo(mBezier2P1.x, mBezier2P1.y);
		mPath.quadTo(mControl2.x, mControl2.y, mBezier2P2.x, mBezier2P2.y);
		mPath.lineTo(mLocalTouch.x, mLocalTouch.y);
		mPath.lineTo(pShadow.x, pShadow.y);
		mPath.close();
		canvas.clipPath(mPath, Region.Op.INTERSECT);
		mShadowW = (float) mShadowWidth;
		mShadowH = (float) mCatercorner ;
		mShadowSlope = (float) Math.toDegrees(2.0 * mSlope) ;
		
		mTranslateX = 0;
		mTranslateY = 0;
		mRotateX = 0;
		mRotateY = 0;
		
		switch (mCurCornor){
		case CORNOR_LEFT_TOP:
			mTranslateX = mPageX1.x + pShadow.x - mShadowW;
			mTranslateY = mPageX1.y + pShadow.y;
			mRotateX = mShadowW;
			break;
		case CORNOR_LEFT_BOTTOM:			
			mTranslateX = mPageX1.x + pShadow.x - mShadowW ;
			mTranslateY = mPageX1.y + pShadow.y - mShadowH;
			mShadowSlope = -mShadowSlope;
			mRotateX = mShadowW;
			mRotateY = mShadowH;
			break;
		case CORNOR_RIGHT_TOP:	
			mTranslateX = mPageX1.x + pShadow.x;
			mTranslateY = mPageX1.y + pShadow.y;
			mShadowSlope = -mShadowSlope;
			break;
		case CORNOR_RIGHT_BOTTOM:
			mTranslateX =  mPageX1.x+pShadow.x;
			mTranslateY = (mPageX1.y + pShadow.y - mShadowH);
			mRotateY = mShadowH;
			break;
		}
		canvas.translate(mTranslateX, mTranslateY);
		canvas.rotate(mShadowSlope, mRotateX, mRotateY);
		shadowTouchDown.setBounds(0, 0, (int)(mShadowW + SHADOW_WIDE_WIDTH), (int)mShadowH);
		shadowTouchDown.draw(canvas);
		canvas.restore();			
	}
	
	/**
	 * 处理滑动的定时器
	 */

	private void playFlipAction()
	{
    	// Any earlier release animation is stopped before a new one is scheduled.
    	if(mTimerTask != null)
    	{
    		mTimerTask.cancel();
    		mTimerTask = null;
    	}
    	if (mTimer != null) {
    		mTimer.purge();//从此计时器任务队列中移除所有已取消的任务。返回从队列中移除的任务数。 
    		mTimer.cancel();
    		mTimer = null;
    	}
		mTimerTask = new TimerTask(){
			double distPre = 0.0 ;
			// Runs on the Timer thread every 40 ms while in FLIP. Each tick moves mTouch halfway
			// to the target. The target is the fold corner itself when falling back, or 1.3 widths
			// across the page when completing. Example: a gap of 400 goes 200, 100, 50, 25, and
			// ends on the fifth tick.
			public synchronized void run()
			{
				if(checkFlipState())
				{
					PointF f = new PointF( mCornor.x, mCornor.y);;
			        switch(mCurCornor)
					{
						case CORNOR_LEFT_TOP:
						case CORNOR_LEFT_BOTTOM:
							if(mTurnReal) {f.x = (float)(f.x + mWidth *1.3);}
							break;
						case CORNOR_RIGHT_TOP:
						case CORNOR_RIGHT_BOTTOM:
							if(mTurnReal) {f.x = (float)(f.x - mWidth  *1.3);}
							break;
					}
			        double dist = PageMath.hypot(mTouch,f);
					// It also ends when the distance changes by less than 0.1 between ticks, so a
					// stalled approach still terminates.
					if(dist < TURN_FLIP_DIST || (Math.abs(dist - distPre) < 0.1f && dist != 0))
					{
						if(mAutoTurnTimerTask != null)
				    	{
							mAutoTurnTimerTask.cancel();
							mAutoTurnTimerTask = null;
				    	}
				    	if (mAutoTurnTimer != null) {
				    		mAutoTurnTimer.purge();//从此计时器任务队列中移除所有已取消的任务。返回从队列中移除的任务数。 
				    		mAutoTurnTimer.cancel();
				    		mAutoTurnTimer = null;
				    	}
				    	
						// TimerTask.cancel and Timer.cancel may be called from inside the running
						// task; no further ticks follow.
						cancel();
						mTimer.cancel();

					   	// Both outcomes zero mTouch, which makes the render thread stop drawing
					   	// the fold.
					   	if(mTurnReal)
				    	{
							// 翻页成功
					    	mTouch.x = 0;
							mTouch.y = 0;
				    	}
				    	else
				    	{
				    		// 翻页失败
						    mTouch.x = 0;
						    mTouch.y = 0;
						}
					    
					    mIsAcrossMidpoint = false ;
					    // NONE is immediately replaced by FORBID, so the view ignores touches and
					    // stops drawing until setTurnPage(true).
					    setTurnState(TURN_STATE_NONE);
					    setTurnPage(false);
					    sendEndMessage();
					    isSendTouchUp = false ;
					}
					else
					{
						mTouch.x = (mTouch.x + f.x)/2 ;
						mTouch.y = (mTouch.y + f.y)/2 ;
					}
					distPre = dist ;
				}
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, 0, TURN_FLIP_TIMER);//定时
	}

	private void playAutoFlipAction()
	{
    	if(mAutoTurnTimerTask != null)
    	{
    		mAutoTurnTimerTask.cancel();
    		mAutoTurnTimerTask = null;
    	}
    	if (mAutoTurnTimer != null) {
    		mAutoTurnTimer.purge();//从此计时器任务队列中移除所有已取消的任务。返回从队列中移除的任务数。 
    		mAutoTurnTimer.cancel();
    		mAutoTurnTimer = null;
    	}
		mAutoTurnTimerTask = new TimerTask(){
			double distPre = 0.0 ;
			// Same easing as playFlipAction, aimed from the true corner. Left corners go 0.8
			// widths right. Right corners go 0.8 widths left when mCornor and mCornorTrue are the
			// same object. Otherwise the tap was near the left edge in portrait: the target is 0.9
			// widths right and 0.2 heights inward. Example 600x800, bottom-left tap: (540,640).
			public synchronized void run()
			{
				if(checkFlipState())
				{
					PointF f = new PointF( mCornorTrue.x, mCornorTrue.y);;
			        switch(mCurCornor)
					{
						case CORNOR_LEFT_TOP:
						case CORNOR_LEFT_BOTTOM:	
							f.x = (float)(f.x + mWidth*0.8 );
							break;
						case CORNOR_RIGHT_TOP:
							// Reference comparison works because InitCornorInfo assigns the shared
							// corner objects.
							if(mCornor == mCornorTrue)
							{
								f.x = (float)(f.x - mWidth*0.8);
							}
							else 
							{
								f.x = (float)(f.x + mWidth*0.9); 
								f.y = (float)(f.y + mHeight*0.2);
							}
							break;
						case CORNOR_RIGHT_BOTTOM:
							if(mCornor == mCornorTrue)
							{
								f.x = (float)(f.x - mWidth*0.8);
							}
							else 
							{
								f.x = (float)(f.x + mWidth*0.9); 
								f.y = (float)(f.y - mHeight*0.2);
							}
							break;
					}
			        double dist = PageMath.hypot(mTouch,f);
			        if(LOG_D) Log.d(mLogTag, "playAutoFlipAction" + " dist=" + dist  + ",f.x=" + f.x + ",y=" + f.y + ",mTouch.x=" + mTouch.x + ",y=" + mTouch.y);
					if(dist < TURN_FLIP_DIST || (Math.abs(dist - distPre) < 0.1f && dist != 0))
					{
						if(mTimerTask != null)
				    	{
							mTimerTask.cancel();
							mTimerTask = null;
				    	}
				    	if (mTimer != null) {
				    		mTimer.purge();//从此计时器任务队列中移除所有已取消的任务。返回从队列中移除的任务数。 
				    		mTimer.cancel();
				    		mTimer = null;
				    	}
				    	
						cancel();
						mAutoTurnTimer.cancel();
						
						mTouch.x = 0;
				    	mTouch.y = 0;
					    
				    	mIsAcrossMidpoint = false ;
					    setTurnState(TURN_STATE_NONE);
					    setTurnPage(false);
					    sendEndMessage();
					    isSendTouchUp = false ;
					}
					else
					{
						mTouch.x = (mTouch.x + f.x)/2 ;
						mTouch.y = (mTouch.y + f.y)/2 ;
					}
					distPre = dist ;
				}
			}
		};
		mAutoTurnTimer = new Timer();
		mAutoTurnTimer.schedule(mAutoTurnTimerTask, 0, TURN_FLIP_TIMER);//定时
	}

	private void FlipPage()
	{
	    // A zero coordinate means no drag was recorded, so the state goes idle without animating
	    // and the next drag is let in.
	    if((mTouch.x == 0)||(mTouch.y == 0)) 
	    {
	    	setTurnState(TURN_STATE_NONE);
	    	isSendTouchUp = false ;
	    	return;
	    }
	    setTurnState(TURN_STATE_FLIP);
	    mTurnReal = false;
		
	    switch (mCurCornor){
		case CORNOR_LEFT_TOP:
		case CORNOR_LEFT_BOTTOM:
			// Example width 800: a left corner completes once x exceeds 400 (x=450 gives 900 >
			// 800); right corners need x below 400.
			if(mTouch.x * 2 > mWidth ) mTurnReal = true;
			break;
		case CORNOR_RIGHT_TOP:
		case CORNOR_RIGHT_BOTTOM:
			if(mTouch.x * 2 < mWidth ) mTurnReal = true;
			break;
	    }
	    playFlipAction();
	}
	
	private void autoFlipPage()
	{
	    if((mTouch.x == 0)||(mTouch.y == 0)) 
	    {
	    	setTurnState(TURN_STATE_NONE);
	    	isSendTouchUp = false ;
	    	return;
	    }
	    setTurnState(TURN_STATE_FLIP);
	    mTurnReal = false;
	    
	    switch (mCurCornor){
		case CORNOR_LEFT_TOP:
		case CORNOR_LEFT_BOTTOM:
			// Every corner case sets true, so a tap turn always completes.
			mTurnReal = true;
			break;
		case CORNOR_RIGHT_TOP:
		case CORNOR_RIGHT_BOTTOM:
			mTurnReal = true;
			break;
	    }
	    playAutoFlipAction();
	}

	private boolean checkWorkState() {
		if(mTurnState == TURN_STATE_WORK)
			return true;
		return false ;
	}
	private boolean checkNoneState() {
		if(mTurnState == TURN_STATE_NONE)
			return true;
		return false ;
	}
	private boolean checkFlipState() {
		if(mTurnState == TURN_STATE_FLIP)
			return true;
		return false ;
	}
	private void setTurnState(int nState) {
		// Accepts 1 through 4; other values are silently ignored.
		if(nState >= TURN_STATE_NONE && nState < TURN_STATE_END)
			mTurnState = nState ;
	}
	
	/**
	 * Only works when turning is allowed. Brings the view to front and stores references to the
	 * page drawn flat (first) and the page revealed under the fold (second).
	 */
	public boolean startTurnPage(Bitmap onePage, Bitmap secondPage)
	{
		if(getTurnPage())
		{
			bringToFront();
			
			mFrontbitmap = onePage ;
			mBackGroundbitmap = secondPage ;
			
			return true;
		}
		return false ;
	}
	
	public boolean checkTurnRect(float x , float y)
	{
		if(!mFlipRect.contains(x, y))
			return false;
		if(!isSendTouchUp)
    	{
	    	PointF f = new PointF();
	    	f.x = x - mPageX1.x;
			f.y = (float) CountTouchHigh(y) - mPageX1.y;
			
			InitCornorInfo(f);
	    	switch (getImmovableSide()){
	    	case IMMOVABLE_PAGE_PORTRAIT:
    			// In portrait, points within 40 px of the left edge need the tighter 40 px corner
    			// distance; right mode applies the same near the right edge.
    			if(x > 0 && x < TURN_FLIP_DIST ) return PageMath.hypot(f, mCornorTrue) < TURN_FLIP_DIST;
    			break;
    		case IMMOVABLE_PAGE_RIGHT:
    			if(x > mWidth - TURN_FLIP_DIST && x < mWidth) return PageMath.hypot(f, mCornorTrue) < TURN_FLIP_DIST;
    			break;
    		}
	    	return PageMath.hypot(f, mCornorTrue) < TURN_TOUCH_DIST;
    	}
		return false ;
	}
	private final static int ACTION_TURN_RESULT = 1 ;
	private void sendEndMessage()
	{
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. The meta state
        // carries ACTION_TURN_RESULT for a completed turn and 0 for one that fell back. The flip
        // timers end on their own thread, so the event is dispatched on the UI thread.
        final MotionEvent event = MotionEvent.obtain(0, 0, ACTION_TURN_END,
        		0,0,mTurnReal?ACTION_TURN_RESULT:0); 
        post(new Runnable() {
        	public void run() {
        		dispatchTouchEvent(event);
        	}
        });
	}

	public void setSrceenOrientation(int orientation)
	{
		// Stored only for updateSrceenSize.
		mSrceenOrientation = orientation;
	}
	private int getSrceenOrientation()
	{
		return mSrceenOrientation ;
	}
    private void updateSrceenSize(){
    	// 0 gives 800x600 and 1 gives 600x800; other values keep the size. Corner points and
    	// mFlipRect are not changed here.
    	int orientation = getSrceenOrientation();
    	switch(orientation)
    	{
    	case 0 :
    		mWidth = 800;
    		mHeight = 600 ;
    		break ;
    	case 1 :
    		mWidth = 600;
    		mHeight = 800 ;
    		break ;
    	}
	}
	public void setCornorFlipRect(float x , float y){
		// Builds four x-by-y rectangles at the page corners from the current corner points, so
		// setBookWidthHeight must come first. Example 800x600, x=100, y=80: top-right is
		// (700,0,800,80).
		mFlipRectX1.left = mPageX1.x ;
		mFlipRectX1.top = mPageX1.y ;
		mFlipRectX1.right = mPageX1.x + x;
		mFlipRectX1.bottom = mPageX1.y + y;
		
		mFlipRectX2.left = mPageX2.x - x;
		mFlipRectX2.top = mPageX2.y ;
		mFlipRectX2.right = mPageX2.x ;
		mFlipRectX2.bottom = mPageX2.y + y;
		
		mFlipRectY1.left = mPageY1.x ;
		mFlipRectY1.top = mPageY1.y - y;
		mFlipRectY1.right = mPageY1.x + x;
		mFlipRectY1.bottom = mPageY1.y;
		
		mFlipRectY2.left = mPageY2.x - x;
		mFlipRectY2.top = mPageY2.y - y ;
		mFlipRectY2.right = mPageY2.x ;
		mFlipRectY2.bottom = mPageY2.y;
	}
	private void combineImages(Bitmap dest, Bitmap c, Bitmap s) {
		  // Draws c at the left and s immediately to its right. The width sum and taller height
		  // are used only when dest is null and a new bitmap is created.
		  int width = 0, height = 0;
		  if(c.getHeight() > s.getHeight() ){
		    width = c.getWidth() + s.getWidth();
		    height = c.getHeight();
		  } else {
		    width = c.getWidth() + s.getWidth();
		    height = s.getHeight();
		  }
		  if (dest == null) {
			  dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
		
		  }
		  Canvas comboCanvas = new Canvas(dest);
		  comboCanvas.drawBitmap(c, 0f, 0f, null);
		  comboCanvas.drawBitmap(s, c.getWidth(), 0f, null);
	}
	public void setFlipRect(RectF rtF) {
		// Replaces the reference, so a later setBookWidthHeight writes its bounds into the
		// caller's RectF.
		mFlipRect = rtF;
		
	}
	/**
	 * Backdrop drawn unclipped at the start of each frame, set through setBackGroundBitmap.
	 */
	private Bitmap mBmpBg;
	public void setBackGroundBitmap(Bitmap bmp) {
		mBmpBg = bmp; 
	}
}
