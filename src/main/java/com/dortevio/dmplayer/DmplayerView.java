/*
 * Plays an animation file through a native JniDmplayer as an Android View. setPath builds the
 * native player and reads the file head and a preview picture. start resets to instruction 0 and
 * parses it into one of fourteen reusable drawer objects, chosen by type and code. It then starts
 * a loader thread that decodes that instruction's pictures and, after 200 ms, a logic thread. The
 * logic thread advances the current drawer each tick and posts refresh messages, so onDraw paints
 * the background layers and the active drawers. Drawers report back through insAnimInerface, whose
 * onEnd steps to the next instruction until the last one ends and stop runs.
 */
package com.dortevio.dmplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dortevio.dmplayer.constant.DmConstant;
import com.dortevio.dmplayer.constant.Msg;
import com.dortevio.dmplayer.engine.BinData;
import com.dortevio.dmplayer.engine.FileHead;
import com.dortevio.dmplayer.engine.JniDmplayer;
import com.dortevio.dmplayer.engine.draw.BackgroundData;
import com.dortevio.dmplayer.engine.draw.BaseIns;
import com.dortevio.dmplayer.engine.draw.InsAlpahEx;
import com.dortevio.dmplayer.engine.draw.InsAnimInterface;
import com.dortevio.dmplayer.engine.draw.InsBgSetEx;
import com.dortevio.dmplayer.engine.draw.InsBgSoundSetEx;
import com.dortevio.dmplayer.engine.draw.InsBgSoundUndoEx;
import com.dortevio.dmplayer.engine.draw.InsBgUndoEx;
import com.dortevio.dmplayer.engine.draw.InsClsEx;
import com.dortevio.dmplayer.engine.draw.InsFillColorEx;
import com.dortevio.dmplayer.engine.draw.InsFrameEx;
import com.dortevio.dmplayer.engine.draw.InsGroupEx;
import com.dortevio.dmplayer.engine.draw.InsRotateEx;
import com.dortevio.dmplayer.engine.draw.InsScaleEx;
import com.dortevio.dmplayer.engine.draw.InsTrackEx;
import com.dortevio.dmplayer.engine.draw.InsTranslateEx;
import com.dortevio.dmplayer.engine.draw.InsWaitEx;
import com.dortevio.dmplayer.engine.draw.InstructionsEx;
import com.dortevio.dmplayer.engine.sound.ISoundStatusListener;
import com.dortevio.dmplayer.engine.sound.ImplPlaySound;
import com.dortevio.gameplatform.PrintLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class DmplayerView extends View {

	
	/**
	 * When true, onDraw returns before drawing anything once mIsEnded is set, so the view keeps
	 * whatever it last showed instead of switching to the preview.
	 */
	private boolean isEndDrawNothing;


	private static final String TAG = "DmplayerView";

	/**
	 * Lower bound in milliseconds for the logic thread's sleep between ticks, however long a draw
	 * took.
	 */
	private static final int minRefreshTime = 20;
 
	/**
	 * Logic thread that advances the current drawer and posts refreshes. It is created in
	 * handleMsgAnimStart and dropped in stop and destory.
	 */
	private DmplayerThread mThread;

	/**
	 * Loader thread that decodes the current instruction's pictures. It is replaced by a new one
	 * on every start from the stopped state.
	 */
	private LoadThread mLoadThread;

	/**
	 * Measured size in pixels, set by onMeasure.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/** jni解析类 **/ 
	private JniDmplayer mJniDmplayer = null;
	/** 当前指令 **/
	private InstructionsEx mCurIns = null;
	/** 下一个指令**/
	private InstructionsEx mNextIns = null;
	/** 下下一个指令**/
	private InstructionsEx mUnderNextIns = null;

	/**
	 * Type and code of the parsed current instruction. Every dispatch method (changeBitmap,
	 * loadBitmap, changeIndex and the rest) uses this pair to choose which drawer to act on.
	 */
	private int mCurType = 0;
	private int mCurCode = 0;
	/** 画笔 **/
	private Paint mPaint = null;
	/** 保存画布背景 **/
	private ArrayList<BackgroundData> mSavedBgs = null;
	/**
	 * Index in mSavedBgs of the newest full-screen background. drawBg paints from here to the end
	 * of the list, and -1 means no saved background is painted.
	 */
	private int mLastIndex = 0;
	
	/**
	 * Number of instructions reported by the native player. readInstruction returns null for any
	 * index outside 0 to mInstCount - 1.
	 */
	private int mInstCount = 0;
	/**
	 * Index of the current instruction, and of the one two ahead, which is -1 once fewer than
	 * three remain.
	 */
	private int mCurInsIndex = -1;
	private int mUnderNextInsIndex = -1;
	/** 文件头 **/
	private FileHead mFileHead = null;
	/** 消息 **/
	private Message mMsg = null;
	/** 渐变 **/
	private InsAlpahEx mInsAlpah;
	/** 缩放 **/
	private InsScaleEx mInsScale;
	/** 旋转 **/
	private InsRotateEx mInsRotate;
	/** 平移 **/
	private InsTranslateEx mInsTranslate;
	/** 框动画 **/
	private InsFrameEx mInsFrame;
	/** 轨迹 **/
	private InsTrackEx mInsTrack;
	/** 删除画布 **/
	private InsClsEx mInsCls;
	/** 填充 **/
	private InsFillColorEx mInsFillColor;
	/** 等待 **/
	private InsWaitEx mInsWait;
	/** 组合 **/
	private InsGroupEx mInsGroup;
	/** 背景 **/
	private InsBgSetEx mInsBgSet;
	/** 删除背景 **/
	private InsBgUndoEx mInsBgUndo;
	/** 背景声音 **/
	private InsBgSoundSetEx mInsBgSoundSet;
	/** 删除背景声音 **/
	private InsBgSoundUndoEx mInsBgSoundUndo;
	
	/** 播放声音 **/
	private ImplPlaySound mPlaySound = null;

	/** 文件路径 **/
	private String mPath = null;
	/** 文件偏移 **/
	private int mOffset = 0;
	/** 是否实现遮罩效果 **/
	private boolean mTranslucent = true;
	/** 是否开始动画 **/
	private boolean mIsStarted = false;
	/** 是否结束动画 **/
	private boolean mIsEnded = false;
	/** 是否画预览图 **/
	private boolean mIsShowPreview = false;
	/** 是否清除画布 **/
	private boolean mIsClean = false;
	/** 是否开启声音 **/
	private boolean mIsSoundOpen = true;
	/** 辅助bitmap **/
	private Bitmap mBmpAid = null;
	/** 背景bitmap **/
	private Bitmap mBmpBg = null;
	/** 预览图bitmap **/
	private Bitmap mBmpPreview = null;
	/** 预览图索引 **/
	private int mPreviewID = -1;
	/** 缩放比例**/
	private float mScaleX = 1.0f;
	private float mScaleY = 1.0f;
	private boolean mIsScaleOutside = false; 	//缩放比例是否调用者从外部指定
	

	/** 跳过帧数 **/
	private int mSkipIndex = 0;
	/** 声音开始索引 **/
	private int mSoundStartIndex = 0;
	/** 声音开始时间戳 **/
	private long mSoundStartTime = 0;
	/** 声音是否开始 **/
	private boolean mIsSoundStart = false;
	/** 是否开始统计绘制时间 **/
	private boolean mIsCalcDrawStartTime = false;
	/** 是否开始统计绘制时间 **/
	private boolean mIsCalcDrawEndTime = false;
	/** 绘制开始时间 **/
	private long mDrawStartTime = 0;
	/** 一次绘制时间 **/
	private int mOnceDrawTime = 0;

	/**
	 * Milliseconds the logic thread slept last tick, derived from FRAME_RATE and mOnceDrawTime.
	 */
	private int mSleepTime = 0;
	
	/**
	 * Picture number passed to reloadPartBmp on the loader thread, set by onReload and reset to -1
	 * by reset.
	 */
	private int mReloadNum = -1;
	
	/**
	 * Reports whether the view draws nothing after playback has ended.
	 */
	public boolean isEndDrawNothing() {
		return isEndDrawNothing;
	}

	public void setEndDrawNothing(boolean isEndDrawNothing) {
		this.isEndDrawNothing = isEndDrawNothing;
	}

	
	/**
	 * All three constructors run init, which creates the handler, cache path, paint, drawers and
	 * background list before any other method can use them.
	 */
	public DmplayerView(Context context) {
		super(context);
		init();
	}

	public DmplayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DmplayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Sizes the view from the file head and chooses a uniform scale. Example: for a 400x300 file
	 * with exact specs of 800x450, ratioX is 2 and ratioY is 1.5, so the scale is 1.5. With an
	 * exact width of 800 and an UNSPECIFIED height, the scale is 2 and the height becomes 600.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize	= MeasureSpec.getSize(widthMeasureSpec);
		int heightSize	= MeasureSpec.getSize(heightMeasureSpec);
		
		// A scale set through the public setScale is kept. Only the view size is taken from the
		// specs, and no file-based ratio is computed.
		if (mIsScaleOutside) {	//如果是调用者从外部指定的缩放比例，无需在此处修改缩放比例，使用上一次的值
			mWidth = widthSize;
			mHeight = heightSize;
			setMeasuredDimension(widthSize, heightSize);
			Log.v(TAG, "onMeasure width=" + widthSize + ",height=" + heightSize);
			return;
		}
		
		int widthMode	= MeasureSpec.getMode(widthMeasureSpec);
		int heightMode	= MeasureSpec.getMode(heightMeasureSpec);
		
		int measuredWidth = 0;
		int measuredHeight = 0;
		float ratioX = 1;
		float ratioY = 1;
		float ratio = 1;
		int fileWidth = 0;
		int fileHeight = 0;
		// Without a file head both file dimensions stay 0, so the ratios stay 1 and an UNSPECIFIED
		// dimension measures as 0.
		if (mFileHead != null) {
			fileWidth = mFileHead.getWidth();
			fileHeight = mFileHead.getHeight();
		}
		
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			measuredWidth = fileWidth;
		} else {
			measuredWidth = widthSize;
			if (fileWidth > 0) {
				ratioX = measuredWidth/(float)fileWidth;
			}
		}
		
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			measuredHeight = fileHeight;
		} else {
			measuredHeight = heightSize;
			if (fileHeight > 0) {
				ratioY = measuredHeight/(float)fileHeight;
			}
		}
		
		//宽高都无法确定时，使用默认宽度
		if (measuredWidth == 0 && measuredHeight == 0) {
			// If both dimensions come out as 0, width falls back to 500. Height then becomes
			// ratioX * fileHeight in the branch below, which is 0 when there is no file head.
			measuredWidth = 500;
		}
		
		if (measuredWidth != 0 && measuredHeight != 0) {
			ratio = Math.min(ratioX, ratioY);
		} else if (measuredWidth != 0 && measuredHeight == 0) {
			ratio = ratioX;
			measuredHeight = (int) (ratioX*fileHeight);
		} else if (measuredWidth == 0 && measuredHeight != 0) {
			ratio = ratioY;
			measuredWidth = (int) (ratioY*fileWidth);
		}
		Log.d(TAG, "onMeasure width=" + measuredWidth + ",height=" + measuredHeight + 
				",widthMode=" + widthMode + ",heightMode=" + heightMode + ",mScaleX=" + mScaleX + ",mScaleY=" + mScaleY
				+ ",scale=" + ratio + ",fileW=" + fileWidth + ",fileH=" + fileHeight);
		// The internal overload sets the scale without touching mIsScaleOutside, so the next
		// measure computes a new ratio again.
		setScale(ratio, ratio, false);
		
		mWidth = measuredWidth;
		mHeight = measuredHeight;
		setMeasuredDimension(mWidth, mHeight);
	}
	

	/**
	 * Chooses what to show. While playing it draws the background and active drawers; before start
	 * and after the end it draws the preview. The canvas is scaled first, so all drawers work in
	 * file coordinates.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isEndDrawNothing && mIsEnded){
			Log.i(TAG, "mIsEnded = " + mIsEnded );
			return ;//画完则不再进行操作
		}
		
		canvas.setDrawFilter(filter);
		canvas.scale(mScaleX, mScaleY);

		canvas.drawColor(Color.TRANSPARENT);
		
		if (!mIsEnded) {
			if (mIsStarted) {
				doDraw(canvas);
			} else {
				mIsShowPreview = false;
				drawPreview(canvas);
			}
		} else {
			mIsShowPreview = false;
			drawPreview(canvas);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		Log.i(TAG, "onAttachedToWindow=========");
		super.onAttachedToWindow();
	}
	
	/**
	 * Releases threads, the native player, sound and bitmaps. Until setPath builds a new native
	 * player, readInstruction returns null and nothing plays.
	 */
	@Override
	protected void onDetachedFromWindow() {
		//自动释放资源
		Log.i(TAG, "onDetachedFromWindow=========");
		destory();
		super.onDetachedFromWindow();
	}
	
	/**
	 * 设置播放文件路径及文件偏移
	 * 
	 * @param path 文件路径
	 * @param offset 文件偏移
	 */
	public void setPath(String path, int offset) {
		// Any playing sound is stopped before preData, which in turn stops playback and replaces
		// the native player for the new file.
		Log.v(TAG, "setPath offset=" + offset + ",path=" + path);
		if (mPlaySound != null) {
			mPlaySound.stop();
		}
		mPath = path;
		mOffset = offset;
		preData();
	}
	
	/**
	 * 设置遮罩开关
	 * 
	 * @param translucent
	 */
	public void setTranslucent(boolean translucent) {
		mTranslucent = translucent;
	}
	
	/**
	 * 显示预览图
	 */
	public void showPreview() {
		// With mIsStarted cleared, the logic thread skips its advance step and posts no refresh,
		// so onDraw falls back to the preview.
		mIsShowPreview = true;
		mIsStarted = false;
		
		if (mThread != null) {
			mThread.setWaiting(false);
		}
		
	}
	
	/**
	 * 隐藏预览图
	 */
	public void hidePreview() {
		mIsShowPreview = false;
		mIsStarted = false;
	}

	/**
	 * Playback state: STATE_STOP, STATE_PLAY or STATE_PAUSE. start, pause and resume each act only
	 * from one state, so repeated calls do nothing.
	 */
	private int mPlayState = STATE_STOP;

	public static final int STATE_STOP = 0;
	public static final int STATE_PLAY = 1;
	public static final int STATE_PAUSE = 2;

	private int getPlayState() {
		return mPlayState;
	}

	private void setPlayState(int stateState) {
		this.mPlayState = stateState;
	}

	/**
	 * 开始动画
	 */
	public void start() {
		// From pause this only resumes. From stop it resets to instruction 0, parses it, and
		// starts a fresh loader that decodes its pictures at once. The logic thread is started 200
		// ms later through the msgAnimStart message. In the play state the call does nothing.
		Log.v(TAG, "start mIsStarted=" + mIsStarted + ",mIsShowPreview=" + mIsShowPreview + ",PlayState=" + getPlayState());

		if (getPlayState() == STATE_PAUSE) {
			resume();
		} else if(getPlayState() == STATE_STOP){
			// reset sets mCurInsIndex to 0, so initCurIns reads instructions 0, 1 and 2.
			reset();
			setPlayState(STATE_PLAY);
			hidePreview();
			initCurIns();
			log("mLoadThread: " + mLoadThread);
			// Any earlier loader is told to stop and interrupted, then dropped, so only the new
			// loader serves this run.
			if (mLoadThread != null) {
				mLoadThread.setRunning(false);
				mLoadThread.setIsBegin(false);
				mLoadThread.interrupt();
				mLoadThread = null;
			}
			if (null == mLoadThread) {
				mLoadThread = new LoadThread();
				mLoadThread.setName("Dmp_Load");
				mLoadThread.setIsBegin(true);
				mLoadThread.setIsLoaded(false);
				mLoadThread.setRunning(true);
				mLoadThread.start();
			}
			if (!mLoadThread.isRunning()) {
				mLoadThread.setRunning(true);
				mLoadThread.start();
			}
			if (mLoadThread != null) {
				mLoadThread.setIsLoaded(false);
				mLoadThread.setIsBegin(true);
			}
			
			boolean opt = true;
			if (opt) {
				//延迟200ms后通过消息启动绘制线程
				handler.sendEmptyMessageDelayed(msgAnimStart, 200);
			} else {
				if (null == mThread) {
					mThread = new DmplayerThread();
					mThread.setName("Dmp_Logic");
				}
				if (!mThread.isRunning()) {
					mThread.setRunning(true);
					mThread.start();
				}
				mIsStarted = true;
				if (mThread != null) {
					mThread.setWaiting(false);
				}
			}

		}
	}
	
	/**
	 * 停止动画
	 */
	public synchronized void stop() {
		// Synchronized with destory. It cancels the pending start message, stops sound and the
		// logic thread, and resets the instruction window. The loader thread keeps running idle,
		// with isBegin cleared. The preview flag and postInvalidate then make onDraw show the
		// preview.
		Log.v(TAG, "stop mIsEnded=" + mIsEnded + ",mIsStarted=" + mIsStarted + ",mIsShowPreview="
				+ mIsShowPreview + ",PlayState=" + getPlayState());
		removeAllMsgs();
		changeLoadingState(false);
		mIsStarted = false;
		if (mLoadThread != null) {
			mLoadThread.setIsBegin(false);
		}
		if (mThread != null) {
			mThread.setWaiting(true);
		}
		log("mPlaySound = " + mPlaySound);
		if (mPlaySound != null) {
			mPlaySound.recyle();
			mPlaySound = null;
		}

		boolean opt = true;
		if (opt) {
			// The logic thread is told to stop and interrupted so it leaves its sleep. Setting
			// mThread to null makes the next start build a new one.
			if (mThread != null) {
				mThread.setRunning(false);
				mThread.setWaiting(true);
				mThread.interrupt();
				mThread = null;
			}
			reset();
		}
		setPlayState(STATE_STOP);
		
		mIsShowPreview = true;
		postInvalidate();
	}

	/**
	 * Only moves from pause back to play, restarting sound and the logic thread's ticks.
	 */
	public void resume() {
		if (getPlayState() == STATE_PAUSE) {
    		setPlayState(STATE_PLAY);
			if (mPlaySound != null) {
	    		mPlaySound.resume();
	    	}
			if (mThread != null) {
				mThread.setWaiting(false);
			}
    	}
	}
	
	/**
	 * Only moves from play to pause. The logic thread keeps looping but skips its advance and
	 * refresh while waiting.
	 */
	public void pause() {
		if (getPlayState() == STATE_PLAY) {
    		setPlayState(STATE_PAUSE);
			if (mPlaySound != null) {
	    		mPlaySound.pause();
	    	}
			if (mThread != null) {
				mThread.setWaiting(true);
			}
    	}
	}
	
	/**
	 * Stops both threads by clearing their flags and interrupting them, without waiting for them
	 * to end. Then it recycles the native player, sound and the current drawer's bitmaps. A new
	 * cache path is made; later parses hand it to the drawers through parserOneIns and
	 * readInstruction.
	 */
	public synchronized void destory() {
		Log.v(TAG, "destory mIsEnded=" + mIsEnded + ",mIsStarted=" + mIsStarted + ",mIsShowPreview="
				+ mIsShowPreview);
		removeAllMsgs();
		changeLoadingState(false);
		mIsStarted = false;
		
		if (mLoadThread != null) {
			mLoadThread.setRunning(false);
			mLoadThread.setIsBegin(false);
		}
		if (mThread != null) {
			mThread.setRunning(false);
		}
		boolean opt = true;
		if (opt) {
			if (mLoadThread != null) {
				mLoadThread.interrupt();
			}
			if (mThread != null) {
				mThread.interrupt();
			}
		} else {
			boolean retry = true;
			while (retry) {
				try {
					if (mLoadThread != null) {
						mLoadThread.join();
					}
					if (mThread != null) {
						mThread.join();
					}
					retry = false;
				} catch (InterruptedException e) {

				}
			}
		}
		mThread = null;
		mLoadThread = null;
		if (mJniDmplayer != null) {
			mJniDmplayer.recyle();
			mJniDmplayer = null;
		}
		
		if (mPlaySound != null) {
			mPlaySound.recyle();
			mPlaySound = null;
		}

		recycleBitmap();
		reset();
		createCache();
	}
	
	/**
	 * 返回是否正在播放动画
	 * 
	 * @return boolean
	 */
	public boolean isPlaying() {
		// True only in STATE_PLAY, not while paused.
		return getPlayState() == STATE_PLAY;
	}
	
	/**
	 * 设置是否开启声音
	 * @param open
	 */
	public void setIsSoundOpen(boolean open) {
		mIsSoundOpen = open;
	}
	

	/**
	 * 设置画布的缩放比例
	 * 
	 * @param scaleX
	 * @param scaleY
	 */
	public void setScale(float scaleX, float scaleY) {
		// Marks the scale as set by the caller, so onMeasure keeps it and only records the view
		// size.
		Log.v(TAG, "setScale sx=" + scaleX + ",sy=" + scaleY + ",mScaleX=" + mScaleX + ",mScaleY=" + mScaleY);
		mScaleX = scaleX;
		mScaleY = scaleY;
		mIsScaleOutside = true;
	}
	
	/**
	 * 内部设置缩放比例，不标记为外部指定
	 * 
	 * @param scaleX
	 * @param scaleY
	 * @param isOutside
	 */
	private void setScale(float scaleX, float scaleY, boolean isOutside) {
		mScaleX = scaleX;
		mScaleY = scaleY;
	}
	
	/**
	 *  设置背景bitmap数据
	 *  
	 * @param bgBmpData
	 */
	public void setBgBmpData(byte[] bgBmpData) {
		// A null array clears the background picture; otherwise drawBg paints the decoded picture
		// at the origin before all other layers.
		mBmpBg = ((bgBmpData == null) ? null : BitmapFactory.decodeByteArray(bgBmpData, 0, bgBmpData.length));
		
	}
	/**
	 * 设置背景bitmap
	 * @param bmp
	 */
	public void setBgBmp(Bitmap bmp) {
		mBmpBg = Bitmap.createBitmap(bmp);
	}

	/**
	 * The order matters: the cache path must exist before initInsDrawer hands it to each drawer,
	 * and setListener needs the drawers already built.
	 */
	private void init() {
		handler = new ObjectHandler(this);

		createCache();
		
		/** 指令总数 **/
		mInstCount = 0;
		/** 文件偏移 **/
		mOffset = 0;
		/** 画笔 **/
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		initInsDrawer();
		setListener();
		mSavedBgs = new ArrayList<BackgroundData>();
		
		// Applied to the canvas in onDraw to turn on anti-aliasing and bitmap filtering for all
		// drawing.
		filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);  
	}
	
	PaintFlagsDrawFilter filter	;
	/**
	 * Cache directory path shared with every drawer and instruction; createCache replaces it with
	 * a new random subfolder.
	 */
	String cache;
	
	/**
	 * 初始化动画绘画器，下次需要加动画时，可在此处初始化
	 */
	private void initInsDrawer() {
		// Each drawer is built once and reused. parserInst loads a new instruction's data into the
		// matching drawer instead of creating a new object.
		mInsAlpah = new InsAlpahEx();
		mInsScale = new InsScaleEx();
		mInsRotate = new InsRotateEx();
		mInsTranslate = new InsTranslateEx();
		mInsFrame = new InsFrameEx();
		mInsTrack = new InsTrackEx();
		mInsCls = new InsClsEx();
		mInsFillColor = new InsFillColorEx();
		mInsWait = new InsWaitEx();
		mInsGroup = new InsGroupEx();
		mInsBgSet = new InsBgSetEx();
		mInsBgUndo = new InsBgUndoEx();
		mInsBgSoundSet = new InsBgSoundSetEx();
		mInsBgSoundUndo = new InsBgSoundUndoEx();
		
		mInsAlpah.setCache(cache);
		mInsScale.setCache(cache);
		mInsRotate.setCache(cache);
		mInsTranslate.setCache(cache);
		mInsFrame.setCache(cache);
		mInsTrack.setCache(cache);
		mInsCls.setCache(cache);
		mInsFillColor.setCache(cache);
		mInsWait.setCache(cache);
		mInsGroup.setCache(cache);
		mInsBgSet.setCache(cache);
		mInsBgUndo.setCache(cache);
		mInsBgSoundSet.setCache(cache);
		mInsBgSoundUndo.setCache(cache);
	}
	
	/**
	 * 初始化当前指令
	 */
	private void initCurIns() {
		//读取指令
		mCurIns = readInstruction(mCurInsIndex);
		// Fills the three-instruction window starting at mCurInsIndex. Out-of-range indexes read
		// as null, so a file with one instruction leaves next and under-next null.
		mNextIns = readInstruction(mCurInsIndex + 1);
		mUnderNextInsIndex = mCurInsIndex + 2;
		mUnderNextIns = readInstruction(mUnderNextInsIndex);
		//解析指令
		parserInst(mCurIns);
	}
	
	/**
	 * All drawers report start, end, sound and reload events to the same insAnimInerface.
	 */
	private void setListener() {
		mInsAlpah.setInterface(insAnimInerface);
		mInsScale.setInterface(insAnimInerface);
		mInsRotate.setInterface(insAnimInerface);
		mInsTranslate.setInterface(insAnimInerface);
		mInsFrame.setInterface(insAnimInerface);
		mInsTrack.setInterface(insAnimInerface);
		mInsCls.setInterface(insAnimInerface);
		mInsFillColor.setInterface(insAnimInerface);
		mInsWait.setInterface(insAnimInerface);
		mInsGroup.setInterface(insAnimInerface);
		mInsBgSet.setInterface(insAnimInerface);
		mInsBgUndo.setInterface(insAnimInerface);
		mInsBgSoundSet.setInterface(insAnimInerface);
		mInsBgSoundUndo.setInterface(insAnimInerface);
	}
	
	/**
	 * 负责预加载线程
	 *
	 */
	class LoadThread extends Thread {
		/**
		 * running keeps the loop alive. isBegin asks for one pass. isLoaded marks the current
		 * instruction as loaded. isReload asks for a partial reload of mReloadNum.
		 */
		private boolean running = false;
		private boolean isBegin = false;
		private boolean isLoaded = false;
		private boolean isReload = false;
		
		public boolean isRunning() {
			return running;
		}
		
		public void setRunning(boolean running) {
			this.running = running;
		}
		
		public void setIsBegin(boolean isBegin) {
			this.isBegin = isBegin;
		}
		
		public boolean isBegin() {
			return isBegin;
		}

		public void setIsLoaded(boolean isLoaded) {
			this.isLoaded = isLoaded;
		}
		
		public void setIsReload(boolean isReload) {
			this.isReload = isReload;
		}
		
		@Override
		public synchronized void run() {
			// Each load request is a one-shot trigger through isBegin, checked every 50 ms.
			// isLoaded is set before loading, so a failed load is not retried until start() clears it.
			// A reload request is served after the initial load.
			while (running) {
				if (isBegin) {
					setIsBegin(false);
					if (!isLoaded) {
						setIsLoaded(true);
						try {
							loadBitmap();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (isReload) {
						try {
							reloadPartBmp(mReloadNum);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							setIsReload(false);
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Logic loop: each tick advances the current drawer, posts a refresh, then sleeps for the rest
	 * of the frame period.
	 */
	class DmplayerThread extends Thread {
		/**
		 * waiting pauses the advance step while the loop keeps sleeping. time counts the warm-up
		 * ticks: 0 and then 1, after which it stays at 2.
		 */
		private boolean running = false;
		private boolean waiting = false;
		private int time = 0;
		
		public boolean isRunning() {
			return running;
		}
		
		public void setRunning(boolean running) {
			this.running = running;
		}
		
		public void setWaiting(boolean waiting) {
			this.waiting = waiting;
		}
		
		public boolean getWaiting() {
			return waiting;
		}
		
		@Override
		public synchronized void run() {
			while (running) {
				if (!waiting) {
				
					try {
						//首次运行先暂停绘制100ms，下一轮再标记为已开始
						if(time == 0){
							mIsStarted = false;
							time = 1;
							try{
								Thread.sleep(100);
							}catch(Exception ex){
								
							}
						}else if(time == 1){
							mIsStarted = true;
							time = 2;
						}
						
						
						// The condition comes down to mIsStarted true with both mIsClean and
						// mIsShowPreview false.
						if ((mIsStarted || mIsShowPreview || mIsClean) && !mIsClean 
								&& !mIsShowPreview && mIsStarted) {
							if (!mIsCalcDrawStartTime) {
								mIsCalcDrawStartTime = true;
								mDrawStartTime = System.currentTimeMillis();
							}
							// Order per tick: swap in pictures, update group sound, update the
							// transform, then advance the frame index. changeIndex may end the
							// instruction and, through onEnd, parse the next one.
							changeBitmap();
							changeSound();
							changeMatrix();
							// -1 unless frame skipping is on and a sound has started; the drawers
							// receive it as the frame to jump to.
							int num = getSoundFrameNum();//得到当前帧数对应的帧
							changeIndex(num);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (!mIsEnded && mIsStarted) {
							// The pending refresh is removed before a new one is sent, so at most
							// one MSG_DRAW_REFRESH message is queued.
							removeOwnMsg(Msg.MSG_DRAW_REFRESH);
							sendOwnMsg(Msg.MSG_DRAW_REFRESH);
							if (mIsCalcDrawStartTime && !mIsCalcDrawEndTime) {
								mIsCalcDrawStartTime = false;
								
								// Time from the first advance of a tick to the refresh post. It
								// shortens the next sleep.
								mOnceDrawTime = (int) (System.currentTimeMillis() - mDrawStartTime);
							}
						}
					}
				}

				try {
					//按帧率减去本次绘制耗时计算休眠时间，最少minRefreshTime毫秒
					if (DmConstant.FRAME_RATE < mOnceDrawTime) {
						
						// A draw slower than FRAME_RATE gives a full FRAME_RATE sleep. Otherwise
						// the sleep is FRAME_RATE minus the draw time, so a 15 ms draw sleeps
						// FRAME_RATE - 15. Both cases are then raised to at least 20 ms.
						mSleepTime = DmConstant.FRAME_RATE ;
					} else {
						mSleepTime = DmConstant.FRAME_RATE - mOnceDrawTime;
					}
					mSleepTime = Math.max(minRefreshTime, mSleepTime);
					Thread.sleep(mSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Passes the frame number only to drawers that take one. Codes 7 and 8 of type 0 and all
		 * of type 2 simply step their own index.
		 */
		private void changeIndex(int skipIndex) {
			if (mCurType == 0) {
				switch (mCurCode) {
				case 1:
					mInsAlpah.increaseIndex(mJniDmplayer, skipIndex);
					break;
				case 2:
					mInsScale.increaseIndex(mJniDmplayer, skipIndex);
					break;
				case 3:
					mInsRotate.increaseIndex(mJniDmplayer, skipIndex);
					break;
				case 4:
					mInsTranslate.increaseIndex(mJniDmplayer, skipIndex);
					break;
				case 5:
					mInsFrame.increaseIndex(mJniDmplayer, skipIndex);
					break;
				case 6:
					mInsTrack.increaseIndex(mJniDmplayer, skipIndex);
					break;
				case 7:
					mInsCls.increaseIndex();
					break;
				case 8:
					mInsFillColor.increaseIndex();
					break;
				}
			} else if (mCurType == 1) {
				switch (mCurCode) {
				case 1:
					mInsWait.increaseIndex(mJniDmplayer, skipIndex);
					break;
				case 2:
				case 3:
					mInsGroup.increaseIndex(mJniDmplayer, skipIndex);
					break;
				}
			} else if (mCurType == 2) {
				switch (mCurCode) {
				case 1:
					mInsBgSet.increaseIndex();
					break;
				case 2:
					mInsBgUndo.increaseIndex();
					break;
				case 3:
					mInsBgSoundSet.increaseIndex();
					break;
				case 4:
					mInsBgSoundUndo.increaseIndex();
					break;
				}
			}
		}
		
		
		/**
		 * Always goes to the group drawer, whatever the current type and code are.
		 */
		public void changeSound() {
			mInsGroup.changeSound();
		}
		
		/**
		 * Background instructions of type 2 change no transform.
		 */
		private void changeMatrix() {
			if (mCurType == 0) {
				switch (mCurCode) {
				case 1:
					mInsAlpah.changeMatrix();
					break;
				case 2:
					mInsScale.changeMatrix();
					break;
				case 3:
					mInsRotate.changeMatrix();
					break;
				case 4:
					mInsTranslate.changeMatrix();
					break;
				case 5:
					mInsFrame.changeMatrix();
					break;
				case 6:
					mInsTrack.changeMatrix();
					break;
				}
			} else if (mCurType == 1) {
				switch (mCurCode) {
				case 1:
					mInsWait.changeMatrix();
					break;
				case 2:
				case 3:
					mInsGroup.changeMatrix();
					break;
				}
			} else if (mCurType == 2) {
				switch (mCurCode) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					break;
				}
			}
		}
	    
	}
	
	/**
	 * Paints the background layers first, then each drawer whose draw flag is set, in a fixed
	 * order, so later drawers paint over earlier ones. parserInst sets a drawer's flag, and toNext
	 * clears it for the instruction being left.
	 */
	private void doDraw(Canvas canvas) {
		drawBg(canvas, mPaint);
		
		if (mInsWait.getIsDraw()) {
			mInsWait.draw(canvas, mPaint);
		}
		if (mInsCls.getIsDraw()) {
			mInsCls.draw(canvas, mPaint);
		}
		if (mInsFillColor.getIsDraw()) {
			mInsFillColor.draw(canvas, mPaint);
		}
		if (mInsAlpah.getIsDraw()) {
			mInsAlpah.draw(canvas, mPaint);
		}
		if (mInsScale.getIsDraw()) {
			mInsScale.draw(canvas, mPaint);
		}
		if (mInsRotate.getIsDraw()) {
			mInsRotate.draw(canvas, mPaint);
		}
		if (mInsTranslate.getIsDraw()) {
			mInsTranslate.draw(canvas, mPaint);
		}
		if (mInsFrame.getIsDraw()) {
			mInsFrame.draw(canvas, mPaint);
		}
		if (mInsTrack.getIsDraw()) {
			mInsTrack.draw(canvas, mPaint);
		}
		if (mInsGroup.getIsDraw()) {
			mInsGroup.draw(canvas, mPaint);
		}
	}
	
	/**
	 * changeBitmap
	 */
	private void changeBitmap() {
		// Runs on the logic thread every tick, and does nothing until the native player is
		// initialized.
		if (!isJniValid())
			return;

		if (mCurType == 0) {
			switch (mCurCode) {
			case 1:
				mInsAlpah.changeBitmap(mJniDmplayer);
				break;
			case 2:
				mInsScale.changeBitmap(mJniDmplayer);
				break;
			case 3:
				mInsRotate.changeBitmap(mJniDmplayer);
				break;
			case 4:
				mInsTranslate.changeBitmap(mJniDmplayer);
				break;
			case 5:
				mInsFrame.changeBitmap(mJniDmplayer);
				break;
			case 6:
				mInsTrack.changeBitmap(mJniDmplayer);
				break;
			}
		} else if (mCurType == 1) {
			switch (mCurCode) {
			case 1:
				mInsWait.changeBitmap(mJniDmplayer);
				break;
			case 2:
			case 3:
				mInsGroup.changeBitmap(mJniDmplayer);
				break;
			}
		} else if (mCurType == 2) {
			switch (mCurCode) {
			case 1:
				mInsBgSet.changeBitmap(mJniDmplayer);
				// A background is saved once per background instruction; the drawer's saved flag
				// stops the tick loop from adding it again.
				if (!mInsBgSet.getIsBgSaved()) {
					mInsBgSet.setIsBgSaved(true);
					BackgroundData data = new BackgroundData();
					mInsBgSet.getData(data);
					saveCanvasBg(data);	
				}
				break;
			case 2:
				// Runs every tick while an undo instruction is current. Once the background is
				// removed, later calls find no match and return.
				removeCanvasBg(mInsBgUndo.getFlag());
				break;
			case 3:
				break;
			case 4:
				break;
			}
		}
	}
	
	/**
	 * Runs on the loader thread for the current instruction. Type 2 code 2 also removes the
	 * background here, so it can disappear before the logic thread's first tick.
	 */
	private void loadBitmap() {
		if (!isJniValid())
			return;

		if (mCurType == 0) {
			switch (mCurCode) {
			case 1:
				mInsAlpah.loadBitmap(mJniDmplayer);
				break;
			case 2:
				mInsScale.loadBitmap(mJniDmplayer);
				break;
			case 3:
				mInsRotate.loadBitmap(mJniDmplayer);
				break;
			case 4:
				mInsTranslate.loadBitmap(mJniDmplayer);
				break;
			case 5:
				mInsFrame.loadBitmap(mJniDmplayer);
				break;
			case 6:
				mInsTrack.loadBitmap(mJniDmplayer);
				break;
			}
		} else if (mCurType == 1) {
			switch (mCurCode) {
			case 1:
				mInsWait.loadBitmap(mJniDmplayer);
				break;
			case 2:
			case 3:
				mInsGroup.loadBitmap(mJniDmplayer);
				break;
			}
		} else if (mCurType == 2) {
			switch (mCurCode) {
			case 1:
				break;
			case 2:
				removeCanvasBg(mInsBgUndo.getFlag());
				break;
			case 3:
				break;
			case 4:
				break;
			}
		}
	}
	
	/**
	 * Reloads part of the current drawer's pictures starting from num, when onReload asks for it;
	 * background instructions have nothing to reload.
	 */
	private void reloadPartBmp(int num) {
		if (!isJniValid()) {
			return;
		}

		if (mCurType == 0) {
			switch (mCurCode) {
			case 1:
				mInsAlpah.reloadPartBmp(mJniDmplayer, num);
				break;
			case 2:
				mInsScale.reloadPartBmp(mJniDmplayer, num);
				break;
			case 3:
				mInsRotate.reloadPartBmp(mJniDmplayer, num);
				break;
			case 4:
				mInsTranslate.reloadPartBmp(mJniDmplayer, num);
				break;
			case 5:
				mInsFrame.reloadPartBmp(mJniDmplayer, num);
				break;
			case 6:
				mInsTrack.reloadPartBmp(mJniDmplayer, num);
				break;
			}
		} else if (mCurType == 1) {
			switch (mCurCode) {
			case 1:
				mInsWait.reloadPartBmp(mJniDmplayer, num);
				break;
			case 2:
			case 3:
				mInsGroup.reloadPartBmp(mJniDmplayer, num);
				break;
			}
		} else if (mCurType == 2) {
			switch (mCurCode) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			}
		}
	}
	
	/**
	 * Frees pictures only for the drawer chosen by the current type and code; other drawers keep
	 * theirs.
	 */
	public void recycleBitmap() {
		if (mCurType == 0) {
			switch (mCurCode) {
			case 1:
				mInsAlpah.recycle();
				break;
			case 2:
				mInsScale.recycle();
				break;
			case 3:
				mInsRotate.recycle();
				break;
			case 4:
				mInsTranslate.recycle();
				break;
			case 5:
				mInsFrame.recycle();
				break;
			case 6:
				mInsTrack.recycle();
				break;
			}
		} else if (mCurType == 1) {
			switch (mCurCode) {
			case 1:
				mInsWait.recycle();
				break;
			case 2:
			case 3:
				mInsGroup.recycle();
				break;
			}
		} else if (mCurType == 2) {
			switch (mCurCode) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			}
		}
	}
	
	/**
	 * The wait drawer and background drawers have no loading state to change.
	 */
	private void changeLoadingState(boolean load) {
		if (mCurType == 0) {
			switch (mCurCode) {
			case 1:
				mInsAlpah.setIsLoading(load);
				break;
			case 2:
				mInsScale.setIsLoading(load);
				break;
			case 3:
				mInsRotate.setIsLoading(load);
				break;
			case 4:
				mInsTranslate.setIsLoading(load);
				break;
			case 5:
				mInsFrame.setIsLoading(load);
				break;
			case 6:
				mInsTrack.setIsLoading(load);
				break;
			}
		} else if (mCurType == 1) {
			switch (mCurCode) {
			case 1:
				break;
			case 2:
			case 3:
				mInsGroup.setIsLoading(load);
				break;
			}
		} else if (mCurType == 2) {
			switch (mCurCode) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			}
		}
	}

	/**
	 * 初始化jni接口，与mJniDmplayer绑定
	 */
	private boolean initJni() {
		boolean flag = false;

		if (null == mPath || mPath.equals("")) {
			return flag;
		}

		// Playback of the previous file is stopped and its draw and load threads are waited for, so
		// none of them still uses the native player when it is recycled and a new one is created.
		// recycleBitmap still acts on the type and code of the last instruction.
		Thread[] threads = { mThread, mLoadThread };
		if (mLoadThread != null) {
			mLoadThread.setRunning(false);
			mLoadThread.interrupt();
			mLoadThread = null;
		}
		stop();
		for (Thread thread : threads) {
			while (thread != null && thread != Thread.currentThread() && thread.isAlive()) {
				try {
					thread.join();
				} catch (InterruptedException e) {

				}
			}
		}
		if (mJniDmplayer != null) {
			mJniDmplayer.recyle();
			mJniDmplayer = null;
		}
		recycleBitmap();
		mJniDmplayer = new JniDmplayer(mPath, mOffset);
		if (mJniDmplayer != null) {
			flag = true;
		}
		// flag is true whenever a JniDmplayer object was built. Whether the native side opened the
		// file is only checked later, through isJniValid.
		return flag;
	}
	
	/**
	 * 初始化数据
	 */
	private void preData() {
		//初始化jni接口
		if (!initJni())
			return ;
		// A new file starts unended, with the instruction count and file head read from the native
		// player before the preview is fetched.
		mIsEnded = false;
		//获得总指令数
		mInstCount = mJniDmplayer.getInstructionsCount();
		//获取文件头
		mFileHead = null;
		mFileHead = mJniDmplayer.getFileHead();
		//清除画布
		cleanView();
		//加载预览图
		getPreviewBmp();

		mIsShowPreview = true;
	}
	
	/**
	 * Returns to instruction 0 with an empty window and no saved backgrounds, and sets the state
	 * to STATE_STOP. start calls it before setting STATE_PLAY.
	 */
	private void reset() {
		mCurInsIndex = 0;
		mUnderNextInsIndex = -1;
		mCurIns = null;
		mNextIns= null;
		mUnderNextIns = null;
		// Locked because drawBg reads the list on the drawing thread while this can run on another
		// thread.
		synchronized (mSavedBgs) {
			mSavedBgs.clear();
		}
		mLastIndex = 0;
		mIsSoundStart = false;
		mReloadNum = -1;
		mIsEnded = false;
		mDrawStartTime = System.currentTimeMillis() ;
		mOnceDrawTime = 0;
		setPlayState(STATE_STOP);
	}
	
	/**
	 * 解析指令；类型0:动画指令，1:等待/组合指令，2:背景及背景声音指令
	 */
	private void parserInst(InstructionsEx ins) {
		// Records the type and code, loads the instruction's data into the matching drawer and
		// turns on its draw flag. Drawers of type 0 and 1 are also prepared through parserOneIns,
		// but background instructions of type 2 are not.
		if (null == ins) {
			Log.e(TAG, "parserInst ins is null!");
			return;
		}
		
		mCurType = ins.getType();
		mCurCode = ins.getCode();
		if (mCurType == 0) {
			switch (mCurCode) {
			case 1:
				mInsAlpah.set(ins.getInsAlpah());
				mInsAlpah.setIsDraw(true);
				parserOneIns(mInsAlpah);
				break;
			case 2:
				mInsScale.set(ins.getInsScale());
				mInsScale.setIsDraw(true);
				parserOneIns(mInsScale);
				break;
			case 3:
				mInsRotate.set(ins.getInsRotate());
				mInsRotate.setIsDraw(true);
				parserOneIns(mInsRotate);
				break;
			case 4:
				mInsTranslate.set(ins.getInsTranslate());
				mInsTranslate.setIsDraw(true);
				parserOneIns(mInsTranslate);
				break;
			case 5:
				mInsFrame.set(ins.getInsFrame());
				mInsFrame.setIsDraw(true);
				parserOneIns(mInsFrame);
				break;
			case 6:
				mInsTrack.set(ins.getInsTrack());
				mInsTrack.setIsDraw(true);
				parserOneIns(mInsTrack);
				break;
			case 7:
				mInsCls.set(ins.getInsCls());
				mInsCls.setIsDraw(true);
				parserOneIns(mInsCls);
				break;
			case 8:
				mInsFillColor.set(ins.getInsFillColor());
				mInsFillColor.setIsDraw(true);
				parserOneIns(mInsFillColor);
				break;
			}
		} else if (mCurType == 1) {
			switch (mCurCode) {
			case 1:
				mInsWait.set(ins.getInsWait());
				mInsWait.setIsDraw(true);
				parserOneIns(mInsWait);
				break;
			// Codes 2 and 3 share the group drawer. The code is passed in as the group type before
			// the data is set. The group is drawn only once parserOneIns has built its children.
			case 2:
			case 3:
				mInsGroup.setGroupType(mCurCode);
				mInsGroup.set(ins.getInsGroup());
				parserOneIns(mInsGroup);
				mInsGroup.setIsDraw(true);
				break;
			}
		} else if (mCurType == 2) {
			switch (mCurCode) {
			case 1:
				mInsBgSet.set(ins.getInsBgSet());
				mInsBgSet.setIsDraw(true);
				break;
			case 2:
				mInsBgUndo.set(ins.getInsBgUndo());
				mInsBgUndo.setIsDraw(true);
				break;
			case 3:
				mInsBgSoundSet.set(ins.getInsBgSoundSet());
				mInsBgSoundSet.setIsDraw(true);
				break;
			case 4:
				mInsBgSoundUndo.set(ins.getInsBgSoundUndo());
				mInsBgSoundUndo.setIsDraw(true);
				break;
			}
		}
	}
	
	/**
	 * Prepares a drawer in a fixed order: set up the animation, read its duration, then count its
	 * frames, all from the native player.
	 */
	private void parserOneIns(BaseIns ins) {
		if (!isJniValid() ) {
			return;
		}

		ins.initAnim(mJniDmplayer);
		ins.getDuration(mJniDmplayer);
		ins.calcFrameCount(mJniDmplayer);
		
		ins.setCache(cache);

	}
	
	/**
	 * Returns a fresh instruction object, or null for an index outside 0 to mInstCount - 1 or when
	 * the native player is not ready.
	 */
	private InstructionsEx readInstruction(int index) {
		if (!isJniValid()) {
			return null;
		}

		 InstructionsEx ins = null;
		if (index >= 0 && index < mInstCount) {
			ins = new InstructionsEx();
			ins.set(mJniDmplayer.getInstructionsByIndex(index));
			ins.setCache(cache);
		}
		return ins;
	}
	
	/**
	 * Slides the window one step. Example with 5 instructions: index 0 moves to 1 and reads 2 as
	 * next; index 2 moves to 3 with under-next -1; index 3 moves to 4 with no read; at index 4 the
	 * listener gets onStop and playback stops.
	 */
	private void toNext() {
		Log.v(TAG, "toNext mInstCount=" + mInstCount + ",mCurInsIndex=" + mCurInsIndex);
		//置当前指令为不画
		setInsIsDraw(mCurIns, false);
		if (mInstCount - mCurInsIndex > 3 ) {
			mCurIns = mNextIns;
			mNextIns = readInstruction(mCurInsIndex + 2);
			mCurInsIndex++;
			mUnderNextInsIndex = mCurInsIndex + 2;
			
		} else if (mInstCount - mCurInsIndex == 3) {
			mCurIns = mNextIns;
			mNextIns = readInstruction(mCurInsIndex + 2);
			mCurInsIndex++;
			mUnderNextInsIndex = -1;

		} else if (mInstCount - mCurInsIndex == 2) {
			mCurIns = mNextIns;
			mCurInsIndex++;
			
		} else if (mInstCount - mCurInsIndex == 1) {
			log("================================");
			// onStop is called directly here rather than through MSG_DRAW_STOPPED.
			if (mOnPlayListener != null) {
				mOnPlayListener.onStop();
				postInvalidate();
			}
			stop();
			if (mOnPlayListener != null) {
			}
			return ;
		}
		// The next instruction plays on, so the view draws and refreshes again, and the loader
		// reads its pictures.
		mIsEnded = false;
		parserInst(mCurIns);
		if (mLoadThread != null) {
			mLoadThread.setIsLoaded(false);
			mLoadThread.setIsBegin(true);
		}
	}
	
	/**
	 * Sets the draw flag of the drawer matching the instruction's own type and code, which may
	 * differ from the current pair.
	 */
	private void setInsIsDraw(InstructionsEx ins, boolean draw) {
		if (null == ins) {
			Log.e(TAG, "setIsDraw ins is null!");
			return;
		}
		
		int type = ins.getType();
		int code = ins.getCode();
		if (type == 0) {
			switch (code) {
			case 1:
				mInsAlpah.setIsDraw(draw);
				break;
			case 2:
				mInsScale.setIsDraw(draw);
				break;
			case 3:
				mInsRotate.setIsDraw(draw);
				break;
			case 4:
				mInsTranslate.setIsDraw(draw);
				break;
			case 5:
				mInsFrame.setIsDraw(draw);
				break;
			case 6:
				mInsTrack.setIsDraw(draw);
				break;
			case 7:
				mInsCls.setIsDraw(draw);
				break;
			case 8:
				mInsFillColor.setIsDraw(draw);
				break;
			}
		} else if (type == 1) {
			switch (code) {
			case 1:
				mInsWait.setIsDraw(draw);
				break;
			case 2:
			case 3:
				mInsGroup.setIsDraw(draw);
				break;
			}
		} else if (type == 2) {
			switch (code) {
			case 1:
				mInsBgSet.setIsDraw(draw);
				break;
			case 2:
				mInsBgUndo.setIsDraw(draw);
				break;
			case 3:
				mInsBgSoundSet.setIsDraw(draw);
				break;
			case 4:
				mInsBgSoundUndo.setIsDraw(draw);
				break;
			}
		}
	}
	
	/**
	 * Reads the instruction two ahead when a drawer signals onReadNext; the read happens on the
	 * handler's thread.
	 */
	private void handleMsgReadUnderNextIns() {
		mUnderNextIns = readInstruction(mUnderNextInsIndex);
	}
	
	private void handleMsgDrawRefresh() {
		invalidate();
	}
	
	private void handleMsgDrawStopped() {
		if (mOnPlayListener != null) {
			mOnPlayListener.onStop();
		}
	}
	
	/**
	 * Built during construction, so its messages run on the Looper of the thread that creates the
	 * view. MSG_DRAW_REFRESH therefore calls invalidate there instead of on the logic thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg.MSG_DRAW_STOPPED:
				handleMsgDrawStopped();
				break;
			case Msg.MSG_DRAW_REFRESH:
				handleMsgDrawRefresh();
				break;
			case Msg.MSG_READ_UNDER_NEXT_INS:
				handleMsgReadUnderNextIns();
				break;
			}
		}
	};
	
	private void sendOwnMsg(int what) {
		if (null != mHandler) {
			mHandler.sendEmptyMessage(what);
		}
	}
	
	private void sendOwnMsgDelay(int what, long delayMillis) {
		if (null == mMsg) {
			mMsg = new Message();
		} else {
			mMsg = Message.obtain();
		}
		mMsg.what = what;
		mHandler.sendMessageDelayed(mMsg, delayMillis);
	}
	
	private void removeOwnMsg(int what) {
		if (null != mHandler) {
			mHandler.removeMessages(what);
		}
	}
	
	/**
	 * 保存背景到列表
	 * 
	 * @param data
	 */
	private void saveCanvasBg(BackgroundData data) {
		if (null == data) {
			return;
		}
		// The background keeps the set instruction's flag so a later undo instruction can find it.
		data.setFlag(mInsBgSet.getFlag());
		data.setBitmap(mInsBgSet.getBgBitmap());
		synchronized (mSavedBgs) {
			mSavedBgs.add(data);
			// A full-screen background hides everything saved before it. Example: with [A full, B,
			// C full, D], mLastIndex is 2, so drawBg paints C and D.
			if (data.getIsAllScreen()) {
				mLastIndex = mSavedBgs.size() - 1;
			}
		}
	}
	
	/**
	 * 从列表中删除以前保存的背景
	 * 
	 * @param flag
	 */
	private void removeCanvasBg(int flag){
		// Removes the first background whose flag matches, and moves mLastIndex to stay on a
		// full-screen entry. preIndex is the last full-screen entry before the match, or 0 if
		// there is none.
		synchronized (mSavedBgs) {
			Iterator iter = mSavedBgs.iterator();
			BackgroundData data = null;
			int nLoop = 0;
			int preIndex = 0;
			while (iter.hasNext()) {
				data = (BackgroundData) iter.next();
				if (data.getFlag() == flag) {
					break;
				}
				if (data.getIsAllScreen()) {
					preIndex = nLoop;
				}
				nLoop++;
			}
			if (nLoop == mSavedBgs.size()) {
				return;
			}
			mSavedBgs.remove(nLoop);
			// Example: with [A full, B, C full] and mLastIndex 2, removing C sets it to 0, and
			// removing B lowers it to 1. Removing index 0 while it is mLastIndex gives -1, so no
			// saved background is drawn.
			if (nLoop == mLastIndex) {
				if (nLoop == 0) {
					mLastIndex = -1;
				} else {
					mLastIndex = preIndex;
				}
			} else if (nLoop < mLastIndex) {
				mLastIndex--;
			}
		}
	}
	
	/**
	 * 绘制背景层，包括背景图和保存的背景
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void drawBg(Canvas canvas, Paint paint) {
		if (mBmpBg != null) {
			canvas.drawBitmap(mBmpBg, 0, 0, paint);
		}
		synchronized (mSavedBgs) {
			if (null == mSavedBgs || mSavedBgs.size() == 0 || mLastIndex < 0) {
				return;
			}
			int size = mSavedBgs.size();
			BackgroundData data = null;
			// Paints each saved background scaled into its own rectangle, from the newest
			// full-screen one to the end of the list.
			for (int i = mLastIndex;i < size; i++) {
				data = mSavedBgs.get(i);
				canvas.drawBitmap(data.getBitmap(), null, data.getRect(), paint);
			}
		}
	}
	
	private Bitmap overViewBitmap;
	private void drawOverView( ){
		try{
			if(overViewBitmap == null){
				overViewBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(overViewBitmap);
				canvas.drawColor(Color.WHITE);
		    }
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 绘制预览图
	 * 
	 * @param canvas
	 */
	private void drawPreview(Canvas canvas) {
		// The preview is drawn at the file head's anchor point, in the scaled file coordinates set
		// in onDraw.
		canvas.save();
		if (mBmpPreview != null) {
			canvas.drawBitmap(mBmpPreview, mFileHead.getAnchorPointX(),
					mFileHead.getAnchorPointY(), mPaint);
		}
		canvas.restore();
	}
	
	private void getPreviewBmp() {
		int previewID = 0;
		if (mFileHead != null) {
			previewID = mFileHead.getPreviewID();
		}
		mPreviewID = previewID;
		mBmpPreview = null;
		// A negative preview id means there is no preview. Without a file head the id defaults to
		// 0. Decode errors are swallowed, and mBmpPreview stays empty.
		if (previewID < 0) {
			return;
		}

		if (!isJniValid()) {
			return;
		}
		try {
			BinData binData = mJniDmplayer.getPic(previewID);
			mBmpPreview = BitmapFactory.decodeByteArray(binData.getpData(), 0,
					binData.getpData().length);
			binData = null;
		} catch(Exception ex) {
			
		}
	}
	
	/**
	 * CLEAR mode erases the pixels to fully transparent instead of painting over them.
	 */
	private void cleanCanvas(Canvas canvas) {
		canvas.save();
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); 
		canvas.restore();
	}
	
	public void cleanView() {
	}
	
	/**
	 * 返回当前走的帧
	 * 
	 * @return int 返回-1表示未开启
	 */
	private int getSoundFrameNum() {
		// Frame reached by elapsed time since the sound started. Example: if FRAME_RATE were 50
		// and 250 ms had passed since a start at frame 10, the result is 15.
		int num = -1;
		if (DmConstant.ENABLE_SKIP_FRAME && mIsSoundStart && mSoundStartTime > 0) {
			long decTime = System.currentTimeMillis() - mSoundStartTime;
			int indexAdd = (int) (decTime / DmConstant.FRAME_RATE);
			num = mSoundStartIndex + indexAdd;
		}
		return num;
	}
	
	/**
	 * A native player object alone is not enough; its own initialization must also have succeeded.
	 */
	private boolean isJniValid() {
		return (mJniDmplayer != null && mJniDmplayer.isInitSucceed());
	}
	
	InsAnimInterface insAnimInerface = new InsAnimInterface() {
		public void onStart() {
			//动画开始
		}

		// Posts a message instead of reading here, so the read runs on the handler's thread.
		public void onReadNext() {
			//动画即将完成，读取下下一个指令
			Log.v(TAG, "insAnimInerface onReadNext---------");
			sendOwnMsg(Msg.MSG_READ_UNDER_NEXT_INS);
		}

		// mIsEnded is set first. toNext clears it again when another instruction follows, and stop
		// clears it through reset after the last.
		public void onEnd() {
			//动画完成，切换到下一个指令
			Log.d(TAG, "insAnimInerface onEnd---------");
			mIsEnded = true;
			toNext();
		}

		// Does nothing while sound is off. The group drawer's current index and the clock are
		// recorded as the sound's start, and getSoundFrameNum measures from them.
		public void onPlaySound(int soundId, int loopTimes, int startTime,
				int endTime, int speed, ISoundStatusListener soundStatusListener) {
			if (!mIsSoundOpen) {
				return;
			}
			if (null == mPlaySound) {
				mPlaySound = new ImplPlaySound();
			}
			Log.v(TAG, "insAnimInerface onPlaySound soundId:" + soundId);
			if (mInsGroup != null) {
				mSoundStartIndex = mInsGroup.getCurIndex();
				mSoundStartTime = System.currentTimeMillis();
			}
			mIsSoundStart = true;
			
			if (!isJniValid())
				return ;
			try {
	    	mPlaySound.playSound(mJniDmplayer.getSound(soundId).getpData(), loopTimes, startTime, endTime, speed, soundStatusListener);
	    	
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		public void onStopSound(int soundId) {
			Log.v(TAG, "insAnimInerface--onStopSound soundId:" + soundId);
			if (mPlaySound != null) {
				mPlaySound.stop();
			}
		}

		// Has an effect only while a loader thread exists: it asks the loader to reload part of
		// the pictures from num on its next pass.
		public void onReload(int num) {
			if (mLoadThread != null) {
				mReloadNum = num;
				mLoadThread.setIsReload(true);
				mLoadThread.setIsBegin(true);
			}
		}
	};
	
	private OnPlayListener mOnPlayListener;
	
	/**
	 * Returns whether a listener is now set; passing null clears it.
	 */
	public boolean setOnPlayListener(OnPlayListener onPlayListener) {
		mOnPlayListener = onPlayListener;
		
		if (onPlayListener == null) {
			return false;
		}
		return true;
	}
	
	public interface OnPlayListener {
		public void onPlay();
		public void onPause();
		public void onStop();
	}
	
	private Handler handler ;
	
	
	/**
	 * All three constants equal 1, so removeAllMsgs removes only messages with what 1, which is
	 * the delayed msgAnimStart.
	 */
	private static final int msgStart = 1;
	private static final int msgAnimStart = 1;
	private static final int msgEnd = 1;
	
	static class ObjectHandler extends Handler {
		//采用弱引用持有外部View，避免内存泄漏
		WeakReference<DmplayerView> ref;
		public ObjectHandler(DmplayerView objParent) {
			super();
			ref = new WeakReference<DmplayerView>(objParent);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DmplayerView objParent = ref.get();
			if (objParent != null) {
				objParent.handleMsg(msg);
			}
		}
	 }
	
	private void removeAllMsgs() {
		if (handler != null) {
			for (int i = msgStart; i <= msgEnd; i++) {
				handler.removeMessages(i);
			}
		}
	}
	
	private void handleMsg(Message msg) {
		switch (msg.what) {
		case msgAnimStart:
			handleMsgAnimStart();
			break;
		}
	}
	
	/**
	 * Runs 200 ms after start. It marks playback as started and builds the logic thread if needed,
	 * then lets it run; the thread's warm-up resets mIsStarted for its first 100 ms.
	 */
	private void handleMsgAnimStart() {
		log("mThread: " + mThread);
		mIsStarted = true;
		
		if (null == mThread) {
			mThread = new DmplayerThread();
			mThread.setName("Dmp_Logic");
		}
		if (mThread != null) {
			mThread.setWaiting(false);
		}
		if (!mThread.isRunning()) {
			mThread.setRunning(true);
			mThread.start();
		}
	}


	protected static final String tag = "DmplayerView";
	
	/**
	 * Each call makes a new path under the app's files directory with a random UUID subfolder.
	 * Only the path string is built here.
	 */
	private void createCache() {
		File file = getContext().getFilesDir();
		String path = file.getAbsolutePath();
		if (!path.endsWith("/")) {
			path += "/";
		}
		cache = path + UUID.randomUUID().toString() + "/";
		log(" cache = " + cache);
	}
	
	protected static void log(int level, String msg) {
		PrintLog.printLog(TAG, msg, level);
	}
	
	/**
	 * Logs at level 1 through PrintLog.
	 */
	protected static void log(String msg) {
		log(1, msg);
	}
}
