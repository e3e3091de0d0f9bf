/*
 * Draws animated particle effects (leaves, snow, rain, butterflies and others) behind or among the
 * children of a LinearLayout. init builds one RandomParticleFactory per effect on a single shared
 * ParticleSystem, loads each effect's bitmaps from a separate package context, and tags each
 * factory with a CLASS_NAME_ id; callers then start, stop or burst effects by that id.
 * dispatchDraw hands all drawing to the ParticleSystem, which calls back to draw the children.
 * While the view is attached and visible, a background UpdateRunnable posts a redraw about every
 * 30 ms and randomly applies and clears gusts of acceleration on some classes; attach, detach and
 * visibility events start and stop that loop.
 */
package com.dortevio.particle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Start areas and some lifetimes are computed from the view size, so the effects are only placed
 * correctly once onSizeChanged has rerun init with real dimensions.
 */
public class ParticleLayout extends LinearLayout {

	/**
	 * One factory per built-in effect. Each stays null until its init method first runs, then is
	 * kept and reused, so later init calls only re-apply settings and never reload bitmaps or
	 * register the factory twice.
	 */
	private RandomParticleFactory mGreenLeafParticleFactory 		= null;
	private RandomParticleFactory mYellowLeafParticleFactory 		= null;
	private RandomParticleFactory mFlowerParticleFactory 			= null;
	private RandomParticleFactory mDandelionParticleFactory			= null;
	private RandomParticleFactory mBeeParticleFactory 				= null;
	private RandomParticleFactory mDropParticleFactory 				= null;
	private RandomParticleFactory mButterflyParticleFactory 		= null;
	private RandomParticleFactory mStaticButterflyParticleFactory	= null;
	private RandomParticleFactory mStarParticleFactory 				= null;
	private RandomParticleFactory mFlashParticleFactory 			= null;
	private RandomParticleFactory mShootStarParticleFactory 		= null;
	private RandomParticleFactory mSnowParticleFactory 				= null;
	private RandomParticleFactory mAirBalloon 						= null;
	private RandomParticleFactory mBubble 							= null;
	private RandomParticleFactory mRainbow 							= null;
	
	/**
	 * Resources for every getDrawable call come from this context. If the resource package is not
	 * found, it stays the application context and the same ids are looked up in the application's
	 * own resources.
	 */
	private Context mResContext = null;
	
	/**
	 * Created anew in each init call; the update thread reads the field when it sends, so it
	 * always posts to the latest handler.
	 */
	private Handler mHandler = null;

	private String TAG = "ParticleView";
	private static final int MSG_UPDATE = 0;
	private UpdateRunnable mUpdateRunnable = null;
	protected ParticleSystem mParticleSystem = null;
	/**
	 * Zero until the first onSizeChanged, so the constructor's init computes ranges from zero (for
	 * example the flash X range becomes 0 to -200); onSizeChanged replaces them.
	 */
	private int mHeight = 0;
	private int mWidth = 0;
	/**
	 * Set by onWindowVisibilityChanged; while false, start(classnum) and start() record factories
	 * but do not start them.
	 */
	private boolean mIsVisible = true;
	/**
	 * Every registered factory in registration order; creatParticle, start(classnum) and
	 * stop(classnum) search it by class number.
	 */
	private ArrayList<RandomParticleFactory> mRandomParticleFactoryList = new ArrayList<RandomParticleFactory>();
	/**
	 * The subset recorded as started, kept free of duplicates by isStarted(RandomParticleFactory);
	 * start() restarts exactly these.
	 */
	private ArrayList<RandomParticleFactory> mStartedRandomParticleFactoryList = new ArrayList<RandomParticleFactory>();
	/**
	 * Class ids are offsets from this base, giving values 513 through 527. The static butterfly id
	 * (527) is listed out of numeric order but does not collide with any other id.
	 */
	private static final int CLASS_BEGIN = 512;
	public static final int CLASS_NAME_FLASH 			= CLASS_BEGIN + 1;
	public static final int CLASS_NAME_RAIN 			= CLASS_BEGIN + 2;
	public static final int CLASS_NAME_RAINBOW 			= CLASS_BEGIN + 3;
	public static final int CLASS_NAME_BUTTERFLY 		= CLASS_BEGIN + 4;
	public static final int CLASS_NAME_STATICBUTTERFLY  = CLASS_BEGIN + 15;
	public static final int CLASS_NAME_BEE 				= CLASS_BEGIN + 5;
	public static final int CLASS_NAME_STAR 			= CLASS_BEGIN + 6;
	public static final int CLASS_NAME_GREEN_LEAF 		= CLASS_BEGIN + 7;
	public static final int CLASS_NAME_YELLOW_LEAF 		= CLASS_BEGIN + 8;
	public static final int CLASS_NAME_SNOW 			= CLASS_BEGIN + 9;
	public static final int CLASS_NAME_FLOWER 			= CLASS_BEGIN + 10;
	public static final int CLASS_NAME_BUBBLE 			= CLASS_BEGIN + 11;
	public static final int CLASS_NAME_AIRBALLOON 		= CLASS_BEGIN + 12;
	public static final int CLASS_NAME_SHOOTINGSTAR 	= CLASS_BEGIN + 13;
	public static final int CLASS_NAME_DANDELION		= CLASS_BEGIN + 14;


	public ParticleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ParticleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ParticleLayout(Context context) {
		super(context);
		init();
	}

	/**
	 * Asks every registered factory whose class number equals classnum to create num particles
	 * with the given position and size, whether or not the class is started; an unknown classnum
	 * matches nothing and does nothing.
	 */
	public void creatParticle(int x, int y, int width, int height, int num, int classnum) {
		for (RandomParticleFactory rpf : mRandomParticleFactoryList) {
			if (rpf.getClassNum() == classnum) {
				rpf.creatParticle(x, y, width, height, num);
			}
		}
	}
	/**
	 * Appends without checking for duplicates. A factory added from outside is matched by class
	 * number like the built-in ones, but init does not configure it.
	 */
	public void addRandomParticleFactory(RandomParticleFactory rpf) {
		mRandomParticleFactoryList.add(rpf);
	}

	/**
	 * Runs from every constructor and again on each size change. The null checks below mean the
	 * ParticleSystem and the factories are built only on the first call; later calls refresh the
	 * resource context, the size-dependent settings and the handler.
	 */
	private void init() {
		mResContext = getContext().getApplicationContext();
		try {
			// drawables are loaded from the shared resource package
			mResContext = mResContext.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the stack trace is printed and mResContext keeps the application context.
			e.printStackTrace();
		}
		// The same ParticleSystem is shared by all factories and kept across init calls, so
		// resizing does not drop live particles.
		if (mParticleSystem == null) {
			mParticleSystem = new ParticleSystem();
		}
	
		// Call order sets the order in which factories are appended to mRandomParticleFactoryList,
		// which is the order start, stop and creatParticle visit them. initRainSystem is called
		// twice; the second call finds the factory built and only re-applies the same settings.
		initFlashSystem();
		initRainSystem();
		initRainbowSystem();
		initButterflySystem();
		initStaticButterflySystem();
		initBeeSystem();
		initStarSystem();
		initGreenLeafSystem();
		initYellowLeafSystem();
		initSnowSystem();
		initFlowerSystem();
		initBubbleSystem();
		initAirBalloon();
		initShootingstarSystem();
		initRainSystem();
		initDandelionSystem();
		// Handler(Callback) binds to the looper of the thread running init, so invalidate runs
		// there rather than on the update thread. Returning false lets the Handler's own
		// handleMessage run as well, which is empty by default.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_UPDATE) {
					invalidate();
				}
				return false;
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = h;
		mWidth = w;
		// Reruns init so every size-dependent range is recomputed; existing factories keep their
		// bitmaps and are only reconfigured.
		init();
	}

	/*
	 * Flash particale
	 */
	private void initFlashSystem() {
		// Same pattern in every init method: the factory and its bitmaps are created and
		// registered once inside the null check, and the setters after it run on every call.
		if (mFlashParticleFactory == null) {
			mFlashParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			Bitmap[] flashmaps = new Bitmap[5];
			flashmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839151)).getBitmap();
			flashmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839152)).getBitmap();
			flashmaps[2] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839153)).getBitmap();
			flashmaps[3] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839154)).getBitmap();
			flashmaps[4] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839155)).getBitmap();
			mFlashParticleFactory.setBitmaps(flashmaps);
			addRandomParticleFactory(mFlashParticleFactory);
		}
		mFlashParticleFactory.setTimeSpace(4000);
		mFlashParticleFactory.setOnceNumArea(4, 8);
		mFlashParticleFactory.setSpeedH(0, 0);
		mFlashParticleFactory.setSpeedV(0, 0);
		mFlashParticleFactory.setSpeedZ(0, 0);
		mFlashParticleFactory.setRoateSpeedC(0, 0);
		mFlashParticleFactory.setRoateSpeedX(0, 0);
		mFlashParticleFactory.setRoateSpeedY(0, 0);
		mFlashParticleFactory.setRandomStartRotate(true);
		mFlashParticleFactory.setLifeTime(800, 1200);
		
		// X range shrinks with width: at a width of 1080 it is 0 to 880.
		mFlashParticleFactory.setStartAreaX(0, mWidth -200);
		mFlashParticleFactory.setStartAreaY(0, 200);
		mFlashParticleFactory.setStartAreaZ(2000, 2000);
		mFlashParticleFactory.setScaleByZ(false);
		mFlashParticleFactory.setScale(1.5f, 1.6f);
		mFlashParticleFactory.setZMax(2000);
		mFlashParticleFactory.setFadeInTime(300, 500);
		mFlashParticleFactory.setFadeOutTime(300, 500);
		mFlashParticleFactory.setClass(CLASS_NAME_FLASH);

	}

	/*
	 * rainbow particle
	 */
	private void initRainbowSystem() {
		if (mRainbow == null) {
			mRainbow = new RandomParticleFactory(getContext(), mParticleSystem);
			// A single bitmap. Its lifetime bounds are equal at 150000 and match the value given
			// to setTimeSpace.
			Bitmap[] rainbowMaps = new Bitmap[1];
			rainbowMaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130837532)).getBitmap();
			mRainbow.setBitmaps(rainbowMaps);
			addRandomParticleFactory(mRainbow);
		}
		mRainbow.setTimeSpace(150000);
		mRainbow.setOnceNum(1);
		mRainbow.setSpeedH(0, 0);
		mRainbow.setSpeedV(0, 0);
		mRainbow.setSpeedZ(0, 0);
		mRainbow.setRoateSpeedC(0, 0);
		mRainbow.setRoateSpeedX(0, 0);
		mRainbow.setRoateSpeedY(0, 0);
		mRainbow.setRandomStartRotate(false);
		mRainbow.setLifeTime(150000, 150000);
		
		mRainbow.setStartAreaX(0, 0);
		mRainbow.setStartAreaY(20, 30);
		mRainbow.setStartAreaZ(2200, 2200);
		mRainbow.setScaleByZ(false);
		mRainbow.setScale(1.2f, 1.5f);
		mRainbow.setZMax(2000);
		mRainbow.setFadeInTime(70000, 75000);
		mRainbow.setFadeOutTime(70000, 75000);
		mRainbow.setClass(CLASS_NAME_RAINBOW);
	}
	/*
	 * butterfy metarial particale
	 */
	private void initButterflySystem() {
		if (mButterflyParticleFactory == null) {
			mButterflyParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			// Passed to setAnimaBitmaps as frames; the frame order is fixed by array index, not by
			// the numeric order of the resource ids.
			Bitmap[] butterflyBitmaps = new Bitmap[17];
			butterflyBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838364)).getBitmap();
			butterflyBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838373)).getBitmap();
			butterflyBitmaps[2] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838374)).getBitmap();
			butterflyBitmaps[3] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838375)).getBitmap();
			butterflyBitmaps[4] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838376)).getBitmap();
			butterflyBitmaps[5] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838377)).getBitmap();
			butterflyBitmaps[6] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838378)).getBitmap();
			butterflyBitmaps[7] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838379)).getBitmap();
			butterflyBitmaps[8] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838380)).getBitmap();
			butterflyBitmaps[9] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838365)).getBitmap();
			butterflyBitmaps[10] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838366)).getBitmap();
			butterflyBitmaps[11] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838367)).getBitmap();
			butterflyBitmaps[12] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838368)).getBitmap();
			butterflyBitmaps[13] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838369)).getBitmap();
			butterflyBitmaps[14] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838370)).getBitmap();
			butterflyBitmaps[15] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838371)).getBitmap();
			butterflyBitmaps[16] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838372)).getBitmap();
			mButterflyParticleFactory.setAnimaBitmaps(butterflyBitmaps);
			addRandomParticleFactory(mButterflyParticleFactory);
		}
		// Frame time 100 here against 150 for the static butterfly, which uses the same frames.
		mButterflyParticleFactory.setAnimationFrameTime(100);
		mButterflyParticleFactory.setTimeSpace(3000);
		mButterflyParticleFactory.setOnceNumArea(1, 2);
		mButterflyParticleFactory.setSpeedH(-50, 100);
		mButterflyParticleFactory.setMinSpeedH(20);
		mButterflyParticleFactory.setSpeedV(-80, -100);
		mButterflyParticleFactory.setSpeedZ(0, 0);
		mButterflyParticleFactory.setAccelerationH(-0.02f, 0.01f);
		mButterflyParticleFactory.setAccelerationV(-0.01f, 0.02f);
		mButterflyParticleFactory.setRoateSpeedC(0, 0);
		mButterflyParticleFactory.setRoateSpeedX(0, 0);
		mButterflyParticleFactory.setRoateSpeedY(0, 0);
		mButterflyParticleFactory.setRandomStartRotate(false);
		mButterflyParticleFactory.setLifeTime(30000, 50000);
		mButterflyParticleFactory.setStartAreaX(0, mWidth);
		// Vertical start band is the bottom 300 pixels: at a height of 1920 it runs from 1620 to
		// 1920.
		mButterflyParticleFactory.setStartAreaY(mHeight - 300, mHeight);
		mButterflyParticleFactory.setStartAreaZ(0, 0);
		mButterflyParticleFactory.setRoateBySpeed(true);
		mButterflyParticleFactory.setZMax(2000);
		mButterflyParticleFactory.setFadeOutTime(500, 500);
		mButterflyParticleFactory.setClass(CLASS_NAME_BUTTERFLY);
		
	}
	/*
	 * static butterfly particle
	 */
	private void initStaticButterflySystem() {
		if (mStaticButterflyParticleFactory == null) {
			mStaticButterflyParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			// Same 17 drawables as the moving butterfly, loaded again into a separate array for
			// this factory.
			Bitmap[] butterflyBitmaps = new Bitmap[17];
			butterflyBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838364)).getBitmap();
			butterflyBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838373)).getBitmap();
			butterflyBitmaps[2] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838374)).getBitmap();
			butterflyBitmaps[3] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838375)).getBitmap();
			butterflyBitmaps[4] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838376)).getBitmap();
			butterflyBitmaps[5] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838377)).getBitmap();
			butterflyBitmaps[6] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838378)).getBitmap();
			butterflyBitmaps[7] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838379)).getBitmap();
			butterflyBitmaps[8] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838380)).getBitmap();
			butterflyBitmaps[9] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838365)).getBitmap();
			butterflyBitmaps[10] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838366)).getBitmap();
			butterflyBitmaps[11] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838367)).getBitmap();
			butterflyBitmaps[12] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838368)).getBitmap();
			butterflyBitmaps[13] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838369)).getBitmap();
			butterflyBitmaps[14] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838370)).getBitmap();
			butterflyBitmaps[15] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838371)).getBitmap();
			butterflyBitmaps[16] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838372)).getBitmap();
			mStaticButterflyParticleFactory.setAnimaBitmaps(butterflyBitmaps);
			addRandomParticleFactory(mStaticButterflyParticleFactory);
		}
		// All speeds and rotation speeds are zero, with fade-in set instead of fade-out, and a
		// class id of its own so it can be started and stopped apart from the moving butterfly.
		mStaticButterflyParticleFactory.setAnimationFrameTime(150);
		mStaticButterflyParticleFactory.setTimeSpace(50000);
		mStaticButterflyParticleFactory.setOnceNumArea(1, 1);
		mStaticButterflyParticleFactory.setSpeedH(0, 0);
		mStaticButterflyParticleFactory.setSpeedV(0, 0);
		mStaticButterflyParticleFactory.setSpeedZ(0, 0);
		mStaticButterflyParticleFactory.setLifeTime(30000, 50000);
		mStaticButterflyParticleFactory.setRoateSpeedC(0, 0);
		mStaticButterflyParticleFactory.setRoateSpeedX(0, 0);
		mStaticButterflyParticleFactory.setRoateSpeedY(0, 0);
		mStaticButterflyParticleFactory.setRandomStartRotate(false);
		mStaticButterflyParticleFactory.setCandead(false);
		mStaticButterflyParticleFactory.setFadeInTime(800, 1000);
		
		mStaticButterflyParticleFactory.setStartAreaX(0, mWidth);
		mStaticButterflyParticleFactory.setStartAreaY(mHeight - 300, mHeight);
		mStaticButterflyParticleFactory.setStartAreaZ(0, 0);
		mStaticButterflyParticleFactory.setZMax(2000);
		mStaticButterflyParticleFactory.setClass(CLASS_NAME_STATICBUTTERFLY);
		
	}
	
	/*
	 * bee metarial particale 
	 */
	private void initBeeSystem() {
		if (mBeeParticleFactory == null) {
			mBeeParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			Bitmap[] beeBitmaps = new Bitmap[3];
			beeBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838965)).getBitmap();
			beeBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838966)).getBitmap();
			beeBitmaps[2] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838967)).getBitmap();
			mBeeParticleFactory.setAnimaBitmaps(beeBitmaps);
			addRandomParticleFactory(mBeeParticleFactory);
		}
		mBeeParticleFactory.setAnimationFrameTime(100);
		mBeeParticleFactory.setTimeSpace(5000);
		mBeeParticleFactory.setOnceNumArea(1, 3);
		mBeeParticleFactory.setSpeedH(-20, 20);
		mBeeParticleFactory.setSpeedV(-20, -50);
		mBeeParticleFactory.setSpeedZ(-20, 20);
		mBeeParticleFactory.setRoateSpeedC(0, 0);
		mBeeParticleFactory.setRoateSpeedX(0, 0);
		mBeeParticleFactory.setRoateSpeedY(0, 0);
		mBeeParticleFactory.setRandomStartRotate(false);
		mBeeParticleFactory.setLifeTime(15000, 20000);
		
		mBeeParticleFactory.setStartAreaX(0, mWidth);
		// Starts in the lower half plus 100 pixels: at a height of 1920 the band is 1060 to 1920.
		mBeeParticleFactory.setStartAreaY(mHeight / 2 + 100, mHeight);
		mBeeParticleFactory.setStartAreaZ(500, 800);
		mBeeParticleFactory.setScale(0.8f, 0.9f);
		mBeeParticleFactory.setZMax(2000);
		mBeeParticleFactory.setFadeOutTime(500, 500);
		mBeeParticleFactory.setClass(CLASS_NAME_BEE);
	}
	/*
	 * star particale
	 */
	private void initStarSystem() {
		if (mStarParticleFactory == null) {
			mStarParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			addRandomParticleFactory(mStarParticleFactory);
			Bitmap[] starBitmaps = new Bitmap[1];
			starBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839263)).getBitmap();
			mStarParticleFactory.setBitmaps(starBitmaps);
		}
		// X starts at 200 and runs to the full width; before the first size change this gives 200
		// to 0.
		mStarParticleFactory.setStartAreaX(200, mWidth);
		mStarParticleFactory.setStartAreaY(0, 150);
		mStarParticleFactory.setStartAreaZ(1600, 1900);
		mStarParticleFactory.setSpeedZ(0, 0);
		mStarParticleFactory.setSpeedH(0, 0);
		mStarParticleFactory.setSpeedV(0, 0);
		mStarParticleFactory.setRandomStartRotate(false);
		mStarParticleFactory.setRoateSpeedC(0, 0);
		mStarParticleFactory.setRoateSpeedY(0, 0);
		mStarParticleFactory.setRoateSpeedX(0, 0);
		mStarParticleFactory.setScale(0.5f, 0.6f);
		mStarParticleFactory.setTimeSpace(400);
		mStarParticleFactory.setOnceNum(1);
		mStarParticleFactory.setClass(CLASS_NAME_STAR);
		mStarParticleFactory.setLifeTime(3000, 20000);
		mStarParticleFactory.setFadeOutTime(500, 1000);
		mStarParticleFactory.setFadeInTime(500, 1000);
	}
	/*
	 * green leaf particle
	 */
	private void initGreenLeafSystem() {
		if (mGreenLeafParticleFactory == null) {			
			mGreenLeafParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			addRandomParticleFactory(mGreenLeafParticleFactory);
			Bitmap[] leafBitmaps = new Bitmap[2];
			leafBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838417)).getBitmap();
			leafBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838418)).getBitmap();
			mGreenLeafParticleFactory.setBitmaps(leafBitmaps);
		}
		// Only position, speed, interval, class and lifetime are set here; rotation, scale, fade
		// and emission count keep whatever the factory already holds.
		mGreenLeafParticleFactory.setStartAreaX(100, mWidth - 50);
		mGreenLeafParticleFactory.setStartAreaY(-50, 50);
		mGreenLeafParticleFactory.setStartAreaZ(100, 300);
		mGreenLeafParticleFactory.setSpeedZ(-150, 150);
		mGreenLeafParticleFactory.setSpeedH(-150, 150);
		mGreenLeafParticleFactory.setSpeedV(80, 150);
		mGreenLeafParticleFactory.setTimeSpace(1500);
		mGreenLeafParticleFactory.setClass(CLASS_NAME_GREEN_LEAF);
		mGreenLeafParticleFactory.setLifeTime(8000, 12000);
	}

	/*
	 * yellow leaf particle
	 */
	private void initYellowLeafSystem() {
		if (mYellowLeafParticleFactory == null) {			
			mYellowLeafParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			addRandomParticleFactory(mYellowLeafParticleFactory);
			Bitmap[] leafBitmaps = new Bitmap[1];
			leafBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839406)).getBitmap();
			mYellowLeafParticleFactory.setBitmaps(leafBitmaps);
		}
		
		// Same start area as the green leaf except a deeper Z band (200 to 600).
		mYellowLeafParticleFactory.setStartAreaX(100, mWidth - 50);
		mYellowLeafParticleFactory.setStartAreaY(-50, 50);
		mYellowLeafParticleFactory.setStartAreaZ(200, 600);
		mYellowLeafParticleFactory.setSpeedZ(-150, -150);
		mYellowLeafParticleFactory.setSpeedH(-150, 150);
		mYellowLeafParticleFactory.setSpeedV(80, 150);
		mYellowLeafParticleFactory.setTimeSpace(1500);
		mYellowLeafParticleFactory.setClass(CLASS_NAME_YELLOW_LEAF);
		mYellowLeafParticleFactory.setLifeTime(8000, 12000);
		
	}
	/*
	 * snow particle
	 */
	private void initSnowSystem() {
		if (mSnowParticleFactory == null) {			
			mSnowParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			// Slot 2 loads the same drawable id as slot 0.
			Bitmap[] snowBitmaps = new Bitmap[3];
			snowBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839404)).getBitmap();
			snowBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839405)).getBitmap();
			snowBitmaps[2] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839404)).getBitmap();
			mSnowParticleFactory.setBitmaps(snowBitmaps);
			addRandomParticleFactory(mSnowParticleFactory);
		}
		mSnowParticleFactory.setTimeSpace(500);
		mSnowParticleFactory.setOnceNumArea(10, 50);
		mSnowParticleFactory.setSpeedH(-100, 100);
		mSnowParticleFactory.setSpeedV(100, 150);
		mSnowParticleFactory.setAccelerationV(0.02f, 0.02f);
		mSnowParticleFactory.setSpeedZ(-10, 100);
		mSnowParticleFactory.setRoateSpeedC(30, 50);
		mSnowParticleFactory.setRoateSpeedX(30, 50);
		mSnowParticleFactory.setRoateSpeedY(30, 50);
		mSnowParticleFactory.setRandomStartRotate(true);
		// Lifetime grows with height: at a height of 1920 it is 19200 to 22200.
		mSnowParticleFactory.setLifeTime(mHeight * 10, mHeight * 10 + 3000);
		
		// Start X reaches 500 pixels past each side of the view.
		mSnowParticleFactory.setStartAreaX(-500, mWidth + 500);
		mSnowParticleFactory.setStartAreaY(-100, 100);
		mSnowParticleFactory.setStartAreaZ(500, 1500);
		mSnowParticleFactory.setScale(0.6f, 0.8f);
		mSnowParticleFactory.setZMax(2000);
		mSnowParticleFactory.setFadeOutTime(500, 1000);
		mSnowParticleFactory.setClass(CLASS_NAME_SNOW);
	}

	/*
	 * flower particle 
	 */
	private void initFlowerSystem() {
		if (mFlowerParticleFactory == null) {
			mFlowerParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			addRandomParticleFactory(mFlowerParticleFactory);
			Bitmap[] flowerBitmaps = new Bitmap[1];
			flowerBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839082)).getBitmap();
			mFlowerParticleFactory.setBitmaps(flowerBitmaps);
		}
	
		// Sets emission count with setOnceNum(2) rather than a range, unlike the other falling
		// effects.
		mFlowerParticleFactory.setTimeSpace(1500);
		mFlowerParticleFactory.setOnceNum(2);
		mFlowerParticleFactory.setSpeedV(100, 200);
		mFlowerParticleFactory.setLifeTime(5000, 12000);
		mFlowerParticleFactory.setSpeedH(-200, 200);
		mFlowerParticleFactory.setSpeedZ(-120, 120);
		mFlowerParticleFactory.setRoateSpeedC(30, 50);
		mFlowerParticleFactory.setRoateSpeedY(30, 50);
		mFlowerParticleFactory.setRoateSpeedX(30, 50);
		mFlowerParticleFactory.setFadeOutTime(1000, 2000);
		mFlowerParticleFactory.setClass(CLASS_NAME_FLOWER);
		
		mFlowerParticleFactory.setStartAreaX(50, mWidth - 50);
		mFlowerParticleFactory.setStartAreaY(0, 100);
		mFlowerParticleFactory.setStartAreaZ(100, 300);
	}

	/*
	 * bubble particle metarial
	 */
	private void initBubbleSystem() {
		if (mBubble == null) {
			mBubble = new RandomParticleFactory(getContext(), mParticleSystem);
			// Five bitmaps passed to setBitmaps, not setAnimaBitmaps.
			Bitmap[] bubbleBitmaps = new Bitmap[5];
			bubbleBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839048)).getBitmap();
			bubbleBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839049)).getBitmap();
			bubbleBitmaps[2] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839050)).getBitmap();
			bubbleBitmaps[3] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839051)).getBitmap();
			bubbleBitmaps[4] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839052)).getBitmap();
			mBubble.setBitmaps(bubbleBitmaps);
			addRandomParticleFactory(mBubble);
		}
		mBubble.setTimeSpace(2500);
		mBubble.setOnceNumArea(1, 5);
		mBubble.setSpeedH(-30, 30);
		mBubble.setSpeedV(-50, -80);
		mBubble.setSpeedZ(-10, 10);
		mBubble.setRoateSpeedC(10, 50);
		mBubble.setRoateSpeedX(0, 0);
		mBubble.setRoateSpeedY(0, 0);
		mBubble.setRandomStartRotate(false);
		mBubble.setLifeTime(10000, 25000);
		
		mBubble.setStartAreaX(0, mWidth);
		// Bounds are passed larger first: at a height of 1920 they are 1920 and 1720.
		mBubble.setStartAreaY(mHeight, mHeight - 200);
		mBubble.setStartAreaZ(300, 1000);
		mBubble.setScale(0.3f, 0.4f);
		mBubble.setZMax(2000);
		mBubble.setFadeOutTime(500, 1000);
		mBubble.setClass(CLASS_NAME_BUBBLE);
	}

	/*
	 * AirBalloon Particle
	 */
	private void initAirBalloon() {
		if (mAirBalloon == null) {
			mAirBalloon = new RandomParticleFactory(getContext(), mParticleSystem);
			Bitmap[] airballoonBitmaps = new Bitmap[3];
			airballoonBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839077)).getBitmap();
			airballoonBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839078)).getBitmap();
			airballoonBitmaps[2] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839079)).getBitmap();
			mAirBalloon.setBitmaps(airballoonBitmaps);
			addRandomParticleFactory(mAirBalloon);
		}
		mAirBalloon.setTimeSpace(1500);
		mAirBalloon.setOnceNumArea(1, 2);
		mAirBalloon.setSpeedH(-50, 50);
		mAirBalloon.setSpeedV(-150, -200);
		mAirBalloon.setSpeedZ(-10, 10);
		mAirBalloon.setRoateSpeedC(0, 0);
		mAirBalloon.setRoateSpeedX(0, 0);
		mAirBalloon.setRoateSpeedY(0, 0);
		mAirBalloon.setRandomStartRotate(false);
		mAirBalloon.setLifeTime(10000, 25000);
		
		mAirBalloon.setStartAreaX(0, mWidth);
		// Also larger first: at a height of 1920 the bounds are 1820 and 1720.
		mAirBalloon.setStartAreaY(mHeight - 100, mHeight - 200);
		mAirBalloon.setStartAreaZ(500, 1000);
		mAirBalloon.setScale(0.6f, 0.7f);
		mAirBalloon.setZMax(2000);
		mAirBalloon.setFadeOutTime(500, 1000);
		mAirBalloon.setClass(CLASS_NAME_AIRBALLOON);
	}
	
	/*
	 * ShootingStar Particle
	 */
	private void initShootingstarSystem() {
		if (mShootStarParticleFactory == null) {
			mShootStarParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			Bitmap[] shootStarBitmaps = new Bitmap[1];
			shootStarBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838496)).getBitmap();
			mShootStarParticleFactory.setBitmaps(shootStarBitmaps);
			addRandomParticleFactory(mShootStarParticleFactory);
		}
		mShootStarParticleFactory.setTimeSpace(3000);
		// Lower bound of the count range is 0.
		mShootStarParticleFactory.setOnceNumArea(0, 4);
		mShootStarParticleFactory.setSpeedH(-400, -450);
		mShootStarParticleFactory.setSpeedV(400, 450);
		mShootStarParticleFactory.setSpeedZ(0, 100);
		mShootStarParticleFactory.setRoateSpeedC(0, 0);
		mShootStarParticleFactory.setRoateSpeedX(0, 0);
		mShootStarParticleFactory.setRoateSpeedY(0, 0);
		mShootStarParticleFactory.setRandomStartRotate(false);
		mShootStarParticleFactory.setLifeTime(1000, 2500);
		
		// X band starts 300 pixels in and stops 100 short of the right edge: at a width of 1080 it
		// is 300 to 980.
		mShootStarParticleFactory.setStartAreaX(300, mWidth - 100);
		mShootStarParticleFactory.setStartAreaY(-100, 100);
		mShootStarParticleFactory.setStartAreaZ(1200, 1800);
		mShootStarParticleFactory.setScale(1.2f, 1.3f);
		mShootStarParticleFactory.setZMax(2000);
		mShootStarParticleFactory.setFadeOutTime(1000, 1500);
		mShootStarParticleFactory.setClass(CLASS_NAME_SHOOTINGSTAR);
	}
	
	/*
	 * Rain particle
	 */
	private void initRainSystem() {
		if (mDropParticleFactory == null) {
			Bitmap[] dropBitmaps = new Bitmap[1];
			// The drop bitmap is drawn in code rather than loaded: a 3 by 30 pixel ARGB_8888
			// bitmap.
			Bitmap dropBitmap = Bitmap.createBitmap(3, 30, Bitmap.Config.ARGB_8888);
			Canvas dropCanvas = new Canvas(dropBitmap);
			Paint dropPaint = new Paint();
			dropCanvas.drawColor(Color.TRANSPARENT);
			// Translucent white with alpha 0x33 out of 0xff.
			dropPaint.setColor(0x33ffffff);
			dropPaint.setStyle(Paint.Style.FILL);
			// The oval is 2 pixels wide inside the 3 pixel bitmap, leaving the right column empty.
			dropCanvas.drawOval(new RectF(0, 0, 2, 30), dropPaint);
			dropBitmaps[0] = dropBitmap;
			mDropParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			mDropParticleFactory.setBitmaps(dropBitmaps);
			addRandomParticleFactory(mDropParticleFactory);
		}
		// The shortest interval and largest fixed count of any effect here.
		mDropParticleFactory.setTimeSpace(100);
		mDropParticleFactory.setOnceNum(55);
		mDropParticleFactory.setSpeedH(-50, 50);
		mDropParticleFactory.setSpeedV(500, 1500);
		mDropParticleFactory.setSpeedZ(-50, 50);
		mDropParticleFactory.setAccelerationV(0.02f, 0.02f);
		mDropParticleFactory.setRoateSpeedC(0, 30);
		mDropParticleFactory.setRoateSpeedX(0, 30);
		mDropParticleFactory.setRoateSpeedY(0, 30);
		mDropParticleFactory.setRandomStartRotate(false);
		mDropParticleFactory.setLifeTime(1300, 2300);
		
		mDropParticleFactory.setStartAreaX(0, mWidth);
		mDropParticleFactory.setStartAreaY(-10, 10);
		// Z spans 0 to 1900, just under the ZMax of 2000.
		mDropParticleFactory.setStartAreaZ(0, 1900);
		mDropParticleFactory.setZMax(2000);
		mDropParticleFactory.setFadeOutTime(500, 500);
		mDropParticleFactory.setClass(CLASS_NAME_RAIN);
	}
	
	/*
	 * Dandelion Particle
	 */
	private void initDandelionSystem() {
		if (mDandelionParticleFactory == null) {			
			mDandelionParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			Bitmap[] dandelioneBitmaps = new Bitmap[6];
			dandelioneBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130837543)).getBitmap();
			dandelioneBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130837544)).getBitmap();
			dandelioneBitmaps[2] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130837545)).getBitmap();
			dandelioneBitmaps[3] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130837546)).getBitmap();
			dandelioneBitmaps[4] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130837547)).getBitmap();
			dandelioneBitmaps[5] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130837548)).getBitmap();
			mDandelionParticleFactory.setBitmaps(dandelioneBitmaps);
			addRandomParticleFactory(mDandelionParticleFactory);
		}
		mDandelionParticleFactory.setTimeSpace(1500);
		mDandelionParticleFactory.setOnceNum(1);
		mDandelionParticleFactory.setSpeedH(-150, 150);
		// setMinSpeedV is given 10 twice below; the second call repeats the first.
		mDandelionParticleFactory.setSpeedV(-40, 20);
		mDandelionParticleFactory.setMinSpeedV(10);
		mDandelionParticleFactory.setSpeedZ(-50, -100);
		mDandelionParticleFactory.setMinSpeedH(30);
		mDandelionParticleFactory.setMinSpeedZ(20);
		mDandelionParticleFactory.setMinSpeedV(10);
		mDandelionParticleFactory.setRoateSpeedC(0, 0);
		mDandelionParticleFactory.setRoateSpeedX(0, 0);
		mDandelionParticleFactory.setRoateSpeedY(30, 80);
		mDandelionParticleFactory.setRandomStartRotate(false);
		mDandelionParticleFactory.setLifeTime(7000, 15000);

		mDandelionParticleFactory.setStartAreaX(100, mWidth - 50);
		// Starts in a 100 pixel band between 200 and 100 pixels above the bottom: at a height of
		// 1920, 1720 to 1820.
		mDandelionParticleFactory.setStartAreaY(mHeight - 200, mHeight - 100);
		mDandelionParticleFactory.setStartAreaZ(500, 1000);
		mDandelionParticleFactory.setZMax(2000);
		mDandelionParticleFactory.setClass(CLASS_NAME_DANDELION);
		mDandelionParticleFactory.setScale(1.2f, 1.3f);
	}

	/**
	 * Passed to ParticleSystem.onDraw; the children are drawn only when the particle system
	 * invokes this callback.
	 */
	private ParticleSystem.OnCallDrawBack mOnCallDrawBack = new ParticleSystem.OnCallDrawBack() {
		@Override
		public void onDraw(Canvas canvas) {
			onCallDraw(canvas);
		}
	};

	/**
	 * Stops any previous update loop before starting a new one, so repeated calls (attach followed
	 * by a VISIBLE change) leave one running loop. The old thread exits only after its current 30
	 * ms sleep, so the two can briefly overlap.
	 */
	public void onResume() {	
		if (mUpdateRunnable != null) {
			mUpdateRunnable.stop();
		}

		Log.i(TAG, "onResume=============");
		mParticleSystem.start();
		mUpdateRunnable = new UpdateRunnable();
		// Clears isStop before the thread starts.
		mUpdateRunnable.start();
		// The thread runs until stop() sets isStop; the runnable is not reused after that.
		new Thread(mUpdateRunnable, "particle-update").start();
	}

	/**
	 * Stops and unregisters every factory and clears their particles, stops the particle system,
	 * then ends the update loop.
	 */
	public void onStop() {
		stopAll();
		mParticleSystem.stop();
		if(mUpdateRunnable != null) {
			mUpdateRunnable.stop();
		}
	}
	
	/**
	 * Handed unchanged to ParticleSystem.onDraw on every frame; -1 until setViewZ is called.
	 */
	private int mBackZ = -1;

	public void setViewZ(int z) {
		mBackZ = z;
	}
	/**
	 * Replaces the normal child drawing: the particle system draws and calls mOnCallDrawBack,
	 * which reaches super.dispatchDraw through onCallDraw.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		mParticleSystem.onDraw(canvas, mOnCallDrawBack, mBackZ);
	}

	/**
	 * The only path to the LinearLayout's own child drawing, since dispatchDraw above does not
	 * call super directly.
	 */
	private void onCallDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Classes that receive the random gusts from UpdateRunnable; the butterfly is handled
	 * separately.
	 */
	int[] acc_class_num = {CLASS_NAME_GREEN_LEAF,CLASS_NAME_YELLOW_LEAF, CLASS_NAME_FLOWER, CLASS_NAME_DANDELION, CLASS_NAME_BUBBLE, CLASS_NAME_SNOW};

	/**
	 * Redraw and gust loop run on its own thread. Apart from isStop, its fields are read and
	 * written only inside run.
	 */
	private class UpdateRunnable implements Runnable {
		/**
		 * volatile because stop and start are called on the UI thread while run reads it on the
		 * loop thread.
		 */
		private volatile boolean isStop = false;
		private boolean isAccing = false;
		private int mAccTime = 0;
		private long mStartAccTime = 0;
		private float mAccZ1 = 0;
		private float mAccZ2 = 0;
		private float mAccH1 = 0;
		private float mAccH2 = 0;
		private int mDirectH = 0;
		private int mDirectZ = 0;

		public void stop() {
			this.isStop = true;
		}

		public void start() {
			this.isStop = false;
		}

		@Override
		public void run() {
			// Each direction is 0 or 1, chosen once at start and rechosen rarely below.
			mDirectH = (int) (Math.random() * 2);
			mDirectZ = (int) (Math.random() * 2);
			int t  = 0;
			while (!isStop) {
				// Each tick draws three random integers, and each event fires when its value is
				// exactly 1: n from 0 to 399 (a gust about every 400 ticks), d from 0 to 5999, m
				// from 0 to 499.
				int n = (int) (Math.random() * 400);
				int d = (int) (Math.random() * 6000);
				int m = (int) (Math.random() * 500);
				
				
				// Butterfly acceleration is reapplied on this event and is never reset to zero by
				// this loop.
				if (m ==1) {
					mParticleSystem.setAccelerationH(-0.04f, 0.02f, CLASS_NAME_BUTTERFLY);
					mParticleSystem.setAccelerationV(-0.02f, 0.03f, CLASS_NAME_BUTTERFLY);					
				}
				if( d == 1)  {
					mDirectH = (int) (Math.random() * 2);
					mDirectZ = (int) (Math.random() * 2);
				}
				// Starts a gust only if none is active, so gusts never overlap.
				if (n == 1 && !isAccing) {
					isAccing = true;
					// Gust length ranges from 3000 ms up to just under 23000 ms.
					mAccTime = (int) (Math.random() * 20000 + 3000);
					mStartAccTime = System.currentTimeMillis();
					// Magnitude is 0.01 to 0.06; with a random value of 0.5 it is 35 / 1000 =
					// 0.035. With mDirectZ 1 that gives 0.035 and 0.025; with mDirectZ 0 it gives
					// -0.035 and -0.025.
					mAccZ1 = (float) ((50 * Math.random() + 10) / 1000);
					mAccZ1 = mDirectZ == 1 ? mAccZ1 : -mAccZ1;
					mAccZ2 = mDirectZ == 0 ? mAccZ1 + 0.01f : mAccZ1 - 0.01f;
					mAccH1 = (float) ((50 * Math.random() + 10) / 1000);
					// Logged before the sign is applied, so the value shown is always positive.
					Log.i(TAG, "======direct is " + mDirectH + " mAccTime is " + mAccTime +" mAccH1 is " + mAccH1);
					mAccH1 = mDirectH == 1 ? mAccH1 : -mAccH1;
					// Horizontal bounds move away from zero: from 0.035, mDirectH 1 gives 0.035
					// and 0.045, and mDirectH 0 gives -0.035 and -0.045.
					mAccH2 = mDirectH == 1 ? mAccH1 + 0.01f : mAccH1 - 0.01f;
					mParticleSystem.setAccelerationH(mAccH1, mAccH2, acc_class_num);
					mParticleSystem.setAccelerationZ(mAccZ1, mAccZ2, acc_class_num);
					mParticleSystem.setAccelerationV(-0.03f, 0.03f, acc_class_num);
				}
				// While a gust lasts, the same bounds are re-sent every tick. Once mAccTime has
				// passed, all three axes are zeroed for the gust classes and a new gust can start.
				if (isAccing) {
					if (System.currentTimeMillis() - mStartAccTime > mAccTime) {
						mParticleSystem.setAccelerationH(0, 0, acc_class_num);
						mParticleSystem.setAccelerationV(0, 0, acc_class_num);
						mParticleSystem.setAccelerationZ(0, 0, acc_class_num);
						isAccing = false;
						mAccTime = 0;
						mStartAccTime = 0;
					} else {
						mParticleSystem.setAccelerationH(mAccH1, mAccH2, acc_class_num);
						mParticleSystem.setAccelerationV(-0.03f, 0.03f, acc_class_num);
						mParticleSystem.setAccelerationZ(mAccZ1, mAccZ2, acc_class_num);
					}
				}
				t++;
				n++;
				// A fresh message each tick; sendMessage only queues it, and invalidate runs later
				// on the handler's thread.
				Message msg = new Message();
				msg.what = MSG_UPDATE;
				mHandler.sendMessage(msg);
				try {
					// Sleeps 30 ms plus the loop's own work per tick. Any exception, including an
					// interrupt, is ignored, so only isStop ends the loop.
					Thread.sleep(30);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		Log.i(TAG, "onWindowVisibilityChanged visibility is " + visibility);
		// VISIBLE restarts the update loop; any other value stops all effects and the loop through
		// onStop.
		if (visibility == VISIBLE) {
			mIsVisible = true;
			Log.i(TAG, "onWindowVisibilityChanged VISIBLE");
			onResume();
		} else {
			mIsVisible = false;
			Log.i(TAG, "onWindowVisibilityChanged onStop");
			onStop();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		Log.i(TAG, "onAttachedToWindow=========");
		super.onAttachedToWindow();
		// Starts the loop on attach; a later VISIBLE change calls onResume again, which replaces
		// this loop rather than adding one.
		onResume();
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.i(TAG, "onDetachedFromWindow=========");
		super.onDetachedFromWindow();
		// Detaching stops every effect and the update loop, as a visibility change does.
		onStop();
	}

	/**
	 * Starts each factory of the class only while visible, but records it as started either way,
	 * once, so start() can start it later.
	 */
	public void start(int classnum) {
		for (RandomParticleFactory rpf : mRandomParticleFactoryList) {
			if (rpf.getClassNum() == classnum) {
				if (mIsVisible) {
					rpf.start();
				}
				if (!isStarted(rpf)) {
					mStartedRandomParticleFactoryList.add(rpf);
				}
			}
		}
	}
	
	/**
	 * Restarts only factories still in the started list; after stopAll or onStop that list is
	 * empty and this does nothing until start(classnum) records classes again.
	 */
	public void start() {
		for (RandomParticleFactory rpf : mStartedRandomParticleFactoryList) {
			if (mIsVisible) {
				rpf.start();
			}
		}
	}

	/**
	 * True if any recorded factory has this class number, whether or not it was actually started
	 * while hidden.
	 */
	public boolean isStarted(int classnum) {
		for (RandomParticleFactory rp : mStartedRandomParticleFactoryList) {
			if (rp.getClassNum() == classnum) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares by reference, so two different factories with the same class number count as
	 * separate entries.
	 */
	private boolean isStarted(RandomParticleFactory rpf) {
		for (RandomParticleFactory rp : mStartedRandomParticleFactoryList) {
			if (rpf == rp) {
				return true;
			}
		}
		return false;
	}
	/**
	 * For each matching factory, stops it and unregisters it first, then pauses the calling thread
	 * 20 ms, then clears that class's particles, so new particles stop before existing ones are
	 * removed.
	 */
	public void stop(int classnum) {
		for (RandomParticleFactory rpf : mRandomParticleFactoryList) {
			if (rpf.getClassNum() == classnum) {
				rpf.stop();
				if (isStarted(rpf)) {
					mStartedRandomParticleFactoryList.remove(rpf);
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mParticleSystem.clear(classnum);
			}
		}
	}
	
	/**
	 * Stops every registered factory and empties the started list, then after one 20 ms pause
	 * clears all particles in a single call.
	 */
	public void stopAll() {
		for (RandomParticleFactory rpf : mRandomParticleFactoryList) {
			rpf.stop();
			mStartedRandomParticleFactoryList.remove(rpf);
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mParticleSystem.clear();
	}
}
