/*
 * Draws animated particle effects around and behind the layout's child views. Each effect is a
 * RandomParticleFactory that its own init method builds and tunes. Each factory carries a class
 * number and feeds one shared ParticleSystem, and init runs again on every size change so spawn
 * areas follow the current width and height. Callers pick effects with start(classnum),
 * stop(classnum) and creatParticle, while window attach and visibility events call onResume and
 * onStop. onResume starts a background UpdateRunnable that posts a redraw message about every 30
 * ms and randomly pushes acceleration gusts into the system; dispatchDraw hands the canvas to the
 * ParticleSystem, which calls back to draw the children.
 */
package com.dortevio.particle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class ParticleLayoutCustom extends LinearLayout {

	/**
	 * Each of these fifteen fields holds one effect's factory. It stays null until its init method
	 * runs; later init calls find it set, skip loading bitmaps and registering, and only reapply
	 * the tuning values.
	 */
	private RandomParticleFactory mGreenLeafParticleFactory = null;
	private RandomParticleFactory mYellowLeafParticleFactory = null;
	private RandomParticleFactory mFlowerParticleFactory = null;
	private RandomParticleFactory mDandelionParticleFactory = null;
	private RandomParticleFactory mBeeParticleFactory = null;
	private RandomParticleFactory mDropParticleFactory = null;
	private RandomParticleFactory mButterflyParticleFactory = null;
	private RandomParticleFactory mStaticButterflyParticleFactory = null;
	private RandomParticleFactory mStarParticleFactory = null;
	private RandomParticleFactory mFlashParticleFactory = null;
	private RandomParticleFactory mShootStarParticleFactory = null;
	private RandomParticleFactory mSnowParticleFactory = null;
	private RandomParticleFactory mAirBalloon = null;
	private RandomParticleFactory mBubble = null;
	private RandomParticleFactory mRainbow = null;

	/**
	 * Context whose resources supply every drawable id used below. init resets it to the
	 * application context and then tries to replace it with the context of a separate resource
	 * package.
	 */
	private Context mResContext = null;
	/**
	 * Created by init on the thread that calls it. The update thread posts MSG_UPDATE here, so
	 * invalidate runs on that thread's looper rather than on the update thread.
	 */
	private Handler mHandler = null;
	private String TAG = "ParticleView";

	/**
	 * The only message value the handler reacts to; the update loop sends it once per pass.
	 */
	private final static int MSG_UPDATE = 0;
	/**
	 * The loop that currently drives redraws. onResume stops the previous one before replacing it,
	 * so only the newest loop is left with its stop flag clear.
	 */
	private UpdateRunnable mUpdateRunnable = null;
	protected ParticleSystem mParticleSystem = null;

	/**
	 * Last size from onSizeChanged. Both stay 0 until the first layout pass, so an init call
	 * before then computes spawn areas such as setStartAreaX(0, mWidth) as 0 to 0.
	 */
	private int mHeight = 0;
	private int mWidth = 0;

	/**
	 * Cleared whenever the window is not VISIBLE; start and start(classnum) only start factories
	 * while it is true.
	 */
	private boolean mIsVisible = true;// 判断当前界面是否能够看见

	/**
	 * Every registered factory, in registration order; creatParticle, start(classnum),
	 * stop(classnum) and stopAll scan it, either by class number or in full.
	 */
	private ArrayList<RandomParticleFactory> mRandomParticleFactoryList = new ArrayList<RandomParticleFactory>();
	/**
	 * Factories requested through start(classnum), kept even when the view was hidden and they
	 * were not started, so start() can start them later; stop(classnum) and stopAll remove
	 * entries.
	 */
	private ArrayList<RandomParticleFactory> mStartedRandomParticleFactoryList = new ArrayList<RandomParticleFactory>();

	/**
	 * Base for the class numbers below. 0x200 is 512, so CLASS_NAME_FLASH is 513 and
	 * CLASS_NAME_STATICBUTTERFLY, added out of order, is 527. All fifteen values differ, so one
	 * number picks out a factory and is what ParticleSystem.clear receives.
	 */
	private static final int CLASS_BEGIN = 0x200;

	public static final int CLASS_NAME_FLASH = CLASS_BEGIN + 1;
	public static final int CLASS_NAME_RAIN = CLASS_BEGIN + 2;
	public static final int CLASS_NAME_RAINBOW = CLASS_BEGIN + 3;
	public static final int CLASS_NAME_BUTTERFLY = CLASS_BEGIN + 4;
	public static final int CLASS_NAME_STATICBUTTERFLY = CLASS_BEGIN + 15;
	public static final int CLASS_NAME_BEE = CLASS_BEGIN + 5;
	public static final int CLASS_NAME_STAR = CLASS_BEGIN + 6;
	public static final int CLASS_NAME_GREEN_LEAF = CLASS_BEGIN + 7;
	public static final int CLASS_NAME_YELLOW_LEAF = CLASS_BEGIN + 8;
	public static final int CLASS_NAME_SNOW = CLASS_BEGIN + 9;
	public static final int CLASS_NAME_FLOWER = CLASS_BEGIN + 10;
	public static final int CLASS_NAME_BUBBLE = CLASS_BEGIN + 11;
	public static final int CLASS_NAME_AIRBALLOON = CLASS_BEGIN + 12;
	public static final int CLASS_NAME_SHOOTINGSTAR = CLASS_BEGIN + 13;
	public static final int CLASS_NAME_DANDELION = CLASS_BEGIN + 14;

	/**
	 * None of the constructors set up particles. The factories and handler exist only after init,
	 * which onSizeChanged calls with the stored customType.
	 */
	public ParticleLayoutCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ParticleLayoutCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParticleLayoutCustom(Context context) {
		super(context);
	}

	/**
	 * Forwards a one-off request for num particles to every registered factory whose class matches
	 * classnum. If several factories match, each gets the same call; an unknown class number does
	 * nothing.
	 */
	public void creatParticle(int x, int y, int width, int height, int num, int classnum) {
		// 这里要传入被点击的控件的 坐标和控件的高宽
		Iterator<RandomParticleFactory> it = mRandomParticleFactoryList.iterator();
		while (it.hasNext()) {
			RandomParticleFactory rpf = it.next();
			if (rpf.getClassNum() == classnum) {
				rpf.creatParticle(x, y, width, height, num);
			}
		}
	}

	/**
	 * Appends without checking for duplicates. Each init method calls it only inside its null
	 * check, so a factory is registered once however often init runs.
	 */
	public void addRandomParticleFactory(RandomParticleFactory rpf) {
		mRandomParticleFactoryList.add(rpf);
	}

	/**
	 * 0: 全部效果 1: 部分效果
	 */
	public static final int CUSTOM_DEF = 0;
	/**
	 * Any value other than CUSTOM_DEF or CUSTOM_SYNC makes init build no factory, though it still
	 * creates the ParticleSystem and the handler.
	 */
	public static final int CUSTOM_SYNC = 1;
	/**
	 * Kept so onSizeChanged can rerun init with the same choice.
	 */
	private int customType = CUSTOM_DEF;

	/**
	 * Order matters here. The resource context must be ready before any init method loads bitmaps,
	 * and the ParticleSystem must exist before the factories are built, since each factory
	 * constructor receives it. Each call rebuilds the handler and reapplies every chosen effect's
	 * settings with the current mWidth and mHeight.
	 */
	public void init(int customType) {
		this.customType = customType;
		mResContext = getContext().getApplicationContext();
		try {
			// CONTEXT_IGNORE_SECURITY lets the view load drawables from another package. If that
			// package is not installed, the exception is printed and the application context
			// stays, so the same ids are then looked up in the app's own resources.
			mResContext = mResContext.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// type 为 0 的时候，使用所有效果
		// type 为 1 的时候，使用类型为 1 的效果

		if (mParticleSystem == null) {
			// Created once and shared by every factory; later init calls keep it, along with
			// whatever particles it holds.
			mParticleSystem = new ParticleSystem();
		}
		// initRainSystem appears twice in this list. The second call finds the factory already
		// built and only sets the same values again, so no second rain emitter is registered.
		if (customType == CUSTOM_DEF) {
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
		} else if (customType == CUSTOM_SYNC) {
			initButterflySystem();
			initStaticButterflySystem();
			initGreenLeafSystem();
			initFlowerSystem();
			initBubbleSystem();
			initDandelionSystem();
		}

		// A fresh handler on every init call. The running loop reads mHandler on each pass, so it
		// posts to whichever handler the field holds at that moment.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_UPDATE) {
					// invalidate leads to dispatchDraw, which is where the particle system draws.
					invalidate();
				}
				// Returning false lets Handler pass the message on to its own handleMessage as
				// well, which this code does not override.
				return false;
			}
		});
	}

	/**
	 * Stores the new size before calling init so the size-dependent spawn areas are computed from
	 * it. Every resize, including the first layout, reruns init.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = h;
		mWidth = w;
		init(customType);
	}

	/**
	 * Five-bitmap flash effect. All speeds and rotation speeds are zero, so its particles do not
	 * move from where they spawn. Like every init method below, the null check builds the bitmaps
	 * and registers the factory once, and everything after the check runs on each call.
	 */
	private void initFlashSystem() {
		if (mFlashParticleFactory == null) {
			// 变魔术 白光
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
		// With a width of 1080 this gives X from 0 to 880. Y runs from 0 to 200, and Z is fixed at
		// 2000, equal to the ZMax set below.
		mFlashParticleFactory.setStartAreaX(0, mWidth - 200);
		mFlashParticleFactory.setStartAreaY(0, 200);
		mFlashParticleFactory.setStartAreaZ(2000, 2000);
		mFlashParticleFactory.setScaleByZ(false);
		mFlashParticleFactory.setScale(1.5f, 1.6f);
		mFlashParticleFactory.setZMax(2000);

		mFlashParticleFactory.setFadeInTime(300, 500);
		mFlashParticleFactory.setFadeOutTime(300, 500);
		mFlashParticleFactory.setClass(CLASS_NAME_FLASH);

	}

	/**
	 * One rainbow particle at a time. The time space and the lifetime are both 150000.
	 */
	private void initRainbowSystem() {
		if (mRainbow == null) {
			mRainbow = new RandomParticleFactory(getContext(), mParticleSystem);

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
		// Fade-in and fade-out each take 70000 to 75000. Together they use between 140000 and
		// 150000 of the 150000 lifetime, leaving at most 10000 outside either fade.
		mRainbow.setFadeInTime(70000, 75000);
		mRainbow.setFadeOutTime(70000, 75000);
		mRainbow.setClass(CLASS_NAME_RAINBOW);
	}

	/**
	 * Animated butterflies. The 17 bitmaps go to setAnimaBitmaps, not setBitmaps, in the array
	 * order shown, with a frame time of 100. One or two spawn every 3000.
	 */
	private void initButterflySystem() {
		if (mButterflyParticleFactory == null) {
			// 蝴蝶
			mButterflyParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);

			Bitmap[] butterflyBitmaps = new Bitmap[17];
			int i = 0;
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838364)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838373)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838374)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838375)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838376)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838377)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838378)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838379)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838380)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838365)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838366)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838367)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838368)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838369)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838370)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838371)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838372)).getBitmap();

			mButterflyParticleFactory.setAnimaBitmaps(butterflyBitmaps);
			addRandomParticleFactory(mButterflyParticleFactory);
		}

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
		// For a height of 1920 the start Y range is 1620 to 1920; X covers the full width.
		mButterflyParticleFactory.setStartAreaY(mHeight - 300, mHeight);
		mButterflyParticleFactory.setStartAreaZ(0, 0);

		mButterflyParticleFactory.setRoateBySpeed(true);
		mButterflyParticleFactory.setZMax(2000);
		mButterflyParticleFactory.setFadeOutTime(500, 500);
		mButterflyParticleFactory.setClass(CLASS_NAME_BUTTERFLY);
	}

	/**
	 * Uses the same 17 drawable ids as initButterflySystem, loaded again into a separate array.
	 * Here every speed is zero, the frame time is 150, one particle spawns every 50000, setCandead
	 * is false and no fade-out is set.
	 */
	private void initStaticButterflySystem() {
		if (mStaticButterflyParticleFactory == null) {
			// 蝴蝶
			mStaticButterflyParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);

			Bitmap[] butterflyBitmaps = new Bitmap[17];
			int i = 0;
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838364)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838373)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838374)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838375)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838376)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838377)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838378)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838379)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838380)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838365)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838366)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838367)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838368)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838369)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838370)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838371)).getBitmap();
			butterflyBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838372)).getBitmap();

			mStaticButterflyParticleFactory.setAnimaBitmaps(butterflyBitmaps);
			addRandomParticleFactory(mStaticButterflyParticleFactory);
		}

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

	/**
	 * Three-bitmap animation with small speeds on all three axes, one to three particles every
	 * 5000.
	 */
	private void initBeeSystem() {
		if (mBeeParticleFactory == null) {
			// 红蜜蜂
			mBeeParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);

			Bitmap[] beeBitmaps = new Bitmap[3];
			int i = 0;
			beeBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838965)).getBitmap();
			beeBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838966)).getBitmap();
			beeBitmaps[i++] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838967)).getBitmap();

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
		// Start Y runs from mHeight / 2 + 100 to mHeight; for a height of 1920 that is 1060 to
		// 1920, with Z between 500 and 800.
		mBeeParticleFactory.setStartAreaY(mHeight / 2 + 100, mHeight);
		mBeeParticleFactory.setStartAreaZ(500, 800);

		mBeeParticleFactory.setScale(0.8f, 0.9f);
		mBeeParticleFactory.setZMax(2000);
		mBeeParticleFactory.setFadeOutTime(500, 500);
		mBeeParticleFactory.setClass(CLASS_NAME_BEE);
	}

	/**
	 * Single-bitmap star. Unlike most init methods it registers the factory before setting its
	 * bitmaps, both inside the null check. Stars neither move nor rotate and appear one at a time
	 * every 400, living 3000 to 20000.
	 */
	private void initStarSystem() {
		if (mStarParticleFactory == null) {
			// 星星
			mStarParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			addRandomParticleFactory(mStarParticleFactory);

			Bitmap[] starBitmaps = new Bitmap[1];
			starBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839263)).getBitmap();
			mStarParticleFactory.setBitmaps(starBitmaps);
		}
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

	/**
	 * Two leaf bitmaps. No per-spawn count is set here, so the factory's own value applies. For a
	 * width of 1080 the X range is 100 to 1030, with Y from -50 to 50.
	 */
	private void initGreenLeafSystem() {
		if (mGreenLeafParticleFactory == null) {
			// 绿色树叶
			mGreenLeafParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			addRandomParticleFactory(mGreenLeafParticleFactory);

			Bitmap[] leafBitmaps = new Bitmap[2];
			leafBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838417)).getBitmap();
			leafBitmaps[1] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838418)).getBitmap();

			mGreenLeafParticleFactory.setBitmaps(leafBitmaps);
		}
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

	/**
	 * Same settings as the green leaves except for one bitmap, a deeper Z range of 200 to 600 and
	 * a fixed Z speed of -150.
	 */
	private void initYellowLeafSystem() {
		if (mYellowLeafParticleFactory == null) {
			// 黄色树叶
			mYellowLeafParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			addRandomParticleFactory(mYellowLeafParticleFactory);

			Bitmap[] leafBitmaps = new Bitmap[1];
			leafBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839406)).getBitmap();

			mYellowLeafParticleFactory.setBitmaps(leafBitmaps);
		}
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

	/**
	 * Slots 0 and 2 load the same drawable id, so the three-entry array holds two distinct images.
	 * Ten to fifty particles spawn every 500, each rotating on all three axes with a random start
	 * rotation.
	 */
	private void initSnowSystem() {
		if (mSnowParticleFactory == null) {
			// 暴风雪
			mSnowParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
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
		// Lifetime scales with height: for 1920 it runs from 19200 to 22200, and at height 0 it
		// runs from 0 to 3000.
		mSnowParticleFactory.setLifeTime(mHeight * 10, mHeight * 10 + 3000);
		// X extends 500 past each side, for example -500 to 1580 for a width of 1080.
		mSnowParticleFactory.setStartAreaX(-500, mWidth + 500);
		mSnowParticleFactory.setStartAreaY(-100, 100);
		mSnowParticleFactory.setStartAreaZ(500, 1500);

		mSnowParticleFactory.setScale(0.6f, 0.8f);
		mSnowParticleFactory.setZMax(2000);
		mSnowParticleFactory.setFadeOutTime(500, 1000);
		mSnowParticleFactory.setClass(CLASS_NAME_SNOW);

	}

	/**
	 * Single petal bitmap, two per spawn every 1500, spinning on all three axes. X keeps 50 in
	 * from each side, for example 50 to 1030 for a width of 1080.
	 */
	private void initFlowerSystem() {
		if (mFlowerParticleFactory == null) {
			// 花瓣
			mFlowerParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);
			addRandomParticleFactory(mFlowerParticleFactory);

			Bitmap[] flowerBitmaps = new Bitmap[1];
			flowerBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130839082)).getBitmap();
			mFlowerParticleFactory.setBitmaps(flowerBitmaps);
		}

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

	/**
	 * Five bubble bitmaps at scale 0.3 to 0.4, one to five per spawn every 2500. Sideways and Z
	 * speeds are small, and rotation is set only through setRoateSpeedC.
	 */
	private void initBubbleSystem() {
		if (mBubble == null) {
			// 泡泡
			mBubble = new RandomParticleFactory(getContext(), mParticleSystem);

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
		mBubble.setStartAreaY(mHeight, mHeight - 200);
		mBubble.setStartAreaZ(300, 1000);
		mBubble.setScale(0.3f, 0.4f);
		mBubble.setZMax(2000);
		mBubble.setFadeOutTime(500, 1000);
		mBubble.setClass(CLASS_NAME_BUBBLE);
	}

	/**
	 * Three balloon bitmaps, one or two per spawn every 1500. Vertical speed is set between -150
	 * and -200, and there is no rotation.
	 */
	private void initAirBalloon() {
		if (mAirBalloon == null) {
			// 气球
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
		mAirBalloon.setStartAreaY(mHeight - 100, mHeight - 200);
		mAirBalloon.setStartAreaZ(500, 1000);
		mAirBalloon.setScale(0.6f, 0.7f);
		mAirBalloon.setZMax(2000);
		mAirBalloon.setFadeOutTime(500, 1000);
		mAirBalloon.setClass(CLASS_NAME_AIRBALLOON);
	}

	/**
	 * One bitmap. Horizontal speed -400 to -450 and vertical speed 400 to 450 have nearly equal
	 * size and opposite sign, so each particle travels on a diagonal. Each spawn asks for 0 to 4
	 * every 3000, and each lives 1000 to 2500.
	 */
	private void initShootingstarSystem() {
		if (mShootStarParticleFactory == null) {
			// 流星
			mShootStarParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);

			Bitmap[] shootStarBitmaps = new Bitmap[1];
			shootStarBitmaps[0] = ((BitmapDrawable) mResContext.getResources().getDrawable(2130838496)).getBitmap();

			mShootStarParticleFactory.setBitmaps(shootStarBitmaps);
			addRandomParticleFactory(mShootStarParticleFactory);
		}

		mShootStarParticleFactory.setTimeSpace(3000);
		mShootStarParticleFactory.setOnceNumArea(0, 4);
		mShootStarParticleFactory.setSpeedH(-400, -450);
		mShootStarParticleFactory.setSpeedV(400, 450);
		mShootStarParticleFactory.setSpeedZ(0, 100);
		mShootStarParticleFactory.setRoateSpeedC(0, 0);
		mShootStarParticleFactory.setRoateSpeedX(0, 0);
		mShootStarParticleFactory.setRoateSpeedY(0, 0);
		mShootStarParticleFactory.setRandomStartRotate(false);
		mShootStarParticleFactory.setLifeTime(1000, 2500);
		mShootStarParticleFactory.setStartAreaX(300, mWidth - 100);
		mShootStarParticleFactory.setStartAreaY(-100, 100);
		mShootStarParticleFactory.setStartAreaZ(1200, 1800);
		mShootStarParticleFactory.setScale(1.2f, 1.3f);
		mShootStarParticleFactory.setZMax(2000);
		mShootStarParticleFactory.setFadeOutTime(1000, 1500);
		mShootStarParticleFactory.setClass(CLASS_NAME_SHOOTINGSTAR);
	}

	/**
	 * The only effect whose bitmap is drawn in code rather than loaded, so it does not depend on
	 * mResContext.
	 */
	private void initRainSystem() {
		if (mDropParticleFactory == null) {
			Bitmap dropBitmap;
			Bitmap[] dropBitmaps = new Bitmap[1];
			// A 3 by 30 ARGB_8888 bitmap. The oval below is 2 wide and 30 tall, so the third
			// column is left unpainted.
			dropBitmap = Bitmap.createBitmap(3, 30, Bitmap.Config.ARGB_8888);
			Canvas dropCanvas = new Canvas(dropBitmap);
			Paint dropPaint = new Paint();

			dropCanvas.drawColor(0);
			// 0x33FFFFFF is white with alpha 0x33, which is 51 of 255, about 20 percent opacity.
			dropPaint.setColor(0x33FFFFFF);
			dropPaint.setStyle(Paint.Style.FILL);
			dropCanvas.drawOval(new RectF(0, 0, 2, 30), dropPaint);

			dropBitmaps[0] = dropBitmap;

			// 雨滴
			mDropParticleFactory = new RandomParticleFactory(getContext(), mParticleSystem);

			mDropParticleFactory.setBitmaps(dropBitmaps);
			addRandomParticleFactory(mDropParticleFactory);
		}

		// The densest effect: 55 drops per spawn every 100, vertical speed 500 to 1500, and Z
		// anywhere from 0 to 1900.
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
		mDropParticleFactory.setStartAreaZ(0, 1900);
		mDropParticleFactory.setZMax(2000);
		mDropParticleFactory.setFadeOutTime(500, 500);
		mDropParticleFactory.setClass(CLASS_NAME_RAIN);

	}

	/**
	 * Six dandelion bitmaps, one per spawn every 1500, with rotation set only through
	 * setRoateSpeedY.
	 */
	private void initDandelionSystem() {
		if (mDandelionParticleFactory == null) {
			// 蒲公英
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
		// For a height of 1920, Y runs from 1720 to 1820; X runs from 100 to mWidth - 50.
		mDandelionParticleFactory.setStartAreaY(mHeight - 200, mHeight - 100);
		mDandelionParticleFactory.setStartAreaZ(500, 1000);
		mDandelionParticleFactory.setZMax(2000);
		mDandelionParticleFactory.setClass(CLASS_NAME_DANDELION);

		mDandelionParticleFactory.setScale(1.2f, 1.3f);
	}

	/**
	 * Handed to ParticleSystem.onDraw so the system decides when the child views are drawn among
	 * the particles. It routes to onCallDraw, which calls LinearLayout's own dispatchDraw. Calling
	 * dispatchDraw directly would re-enter the override below and the particle system again.
	 */
	private ParticleSystem.OnCallDrawBack mOnCallDrawBack = new ParticleSystem.OnCallDrawBack() {

		@Override
		public void onDraw(Canvas canvas) {
			onCallDraw(canvas);
		}
	};

	/**
	 * Called both from onAttachedToWindow and when the window becomes VISIBLE, so it can run twice
	 * in a row. Stopping the old runnable first makes the older thread exit at its next loop
	 * check. Needs mParticleSystem set, as init does, and mHandler set before the new thread sends
	 * its first message.
	 */
	public void onResume() {
		// 先停止旧的更新线程，再启动新的
		if (mUpdateRunnable != null) {
			mUpdateRunnable.stop();
		}

		Log.i(TAG, "onResume=============");
		mParticleSystem.start();
		mUpdateRunnable = new UpdateRunnable();
		// start only clears the stop flag, which a new runnable already has clear; the thread
		// created on the next line is what runs the loop.
		mUpdateRunnable.start();
		new Thread(mUpdateRunnable, "particle-update").start();
	}

	/**
	 * Order: stopAll stops every factory, empties the started list and clears all particles; then
	 * the system is stopped and the loop is told to end. The loop exits at its next check, so one
	 * more MSG_UPDATE can still reach the handler.
	 */
	public void onStop() {

		stopAll();

		mParticleSystem.stop();

		if (mUpdateRunnable != null) {
			mUpdateRunnable.stop();
		}
	}

	/**
	 * Passed unchanged to ParticleSystem.onDraw together with the callback that draws the child
	 * views; it is -1 until setViewZ is called.
	 */
	private int mBackZ = -1;

	public void setViewZ(int z) {
		mBackZ = z;
	}

	/**
	 * Children appear only if ParticleSystem.onDraw calls mOnCallDrawBack, since this override
	 * never calls super.dispatchDraw itself.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(0);
		mParticleSystem.onDraw(canvas, mOnCallDrawBack, mBackZ);
	}

	private void onCallDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * The six classes the update loop's gusts act on. Butterflies get a separate adjustment, and
	 * the remaining classes get none from the loop.
	 */
	int acc_class_num[] = { CLASS_NAME_GREEN_LEAF, CLASS_NAME_YELLOW_LEAF, CLASS_NAME_FLOWER, CLASS_NAME_DANDELION, CLASS_NAME_BUBBLE, CLASS_NAME_SNOW };

	/**
	 * Body of the background thread. Roughly every 30 ms it may change gust direction, start or
	 * end an acceleration gust for acc_class_num, and then posts one redraw message. All gust
	 * fields are touched only on that thread; only isStop is written from outside.
	 */
	private class UpdateRunnable implements Runnable {
		/**
		 * volatile so a stop() call from the UI thread is seen by the loop thread at its next
		 * check.
		 */
		private volatile boolean isStop = false;
		/**
		 * Gust state: whether a gust is running, its length in milliseconds, and the
		 * System.currentTimeMillis value when it began.
		 */
		private boolean isAccing = false;
		private int mAccTime = 0;
		private long mStartAccTime = 0;

		/**
		 * Lower and upper acceleration values for the Z and horizontal axes during a gust, passed
		 * as pairs to the ParticleSystem.
		 */
		private float mAccZ1 = 0;
		private float mAccZ2 = 0;

		private float mAccH1 = 0;
		private float mAccH2 = 0;

		/**
		 * Each is 0 or 1 and picks the sign of the next gust on its axis.
		 */
		private int mDirectH = 0;
		private int mDirectZ = 0;

		public void stop() {
			isStop = true;
		}

		public void start() {
			isStop = false;
		}

		@Override
		public void run() {

			// (int)(Math.random() * 2) yields 0 or 1 with equal chance.
			mDirectH = (int) (Math.random() * 2);
			mDirectZ = (int) (Math.random() * 2);

			int t = 0;

			while (!isStop) {

				// Each condition below fires when its draw equals 1: a 1 in 400 chance per pass
				// for a gust, 1 in 6000 for a direction change, and 1 in 500 for the butterfly
				// change. At about 30 ms a pass, that averages one gust chance every 12 s, a
				// direction change every 3 minutes and a butterfly change every 15 s.
				int n = (int) (Math.random() * 400);
				int d = (int) (Math.random() * 6000);
				int m = (int) (Math.random() * 500);

				if (m == 1) {
					// Sets butterfly acceleration in the particle system to wider ranges than
					// initButterflySystem gives the factory; this loop never sets them back.
					mParticleSystem.setAccelerationH(-0.04f, 0.02f, CLASS_NAME_BUTTERFLY);
					mParticleSystem.setAccelerationV(-0.02f, 0.03f, CLASS_NAME_BUTTERFLY);
				}

				if (d == 1) {
					mDirectH = (int) (Math.random() * 2);
					mDirectZ = (int) (Math.random() * 2);
				}

				// A new gust starts only when none is running. Its length is 3000 to 22999 ms, and
				// each axis magnitude is 0.010 to 0.060 before the sign is applied.
				if (n == 1 && !isAccing) {
					isAccing = true;
					mAccTime = (int) (Math.random() * 20000 + 3000);
					mStartAccTime = System.currentTimeMillis();

					mAccZ1 = (float) ((Math.random() * 50 + 10) / 1000.0);
					mAccZ1 = mDirectZ == 1 ? mAccZ1 : -mAccZ1;
					// Example with Math.random() giving 0.5: the magnitude is 0.035. With mDirectZ
					// 1 the pair is 0.035 and 0.025; with mDirectZ 0 it is -0.035 and -0.025.
					// Either way the second Z value sits 0.01 nearer zero.
					mAccZ2 = mDirectZ == 0 ? mAccZ1 + 0.01f : mAccZ1 - 0.01f;

					mAccH1 = (float) ((Math.random() * 50 + 10) / 1000.0);
					// The logged mAccH1 is the magnitude before the next line applies its sign.
					Log.i(TAG, "======direct is " + mDirectH + " mAccTime is " + mAccTime + " mAccH1 is " + mAccH1);
					mAccH1 = mDirectH == 1 ? mAccH1 : -mAccH1;

					// For the horizontal axis the second value moves 0.01 away from zero instead:
					// 0.035 and 0.045 when mDirectH is 1, and -0.035 and -0.045 when it is 0.
					mAccH2 = mDirectH == 1 ? mAccH1 + 0.01f : mAccH1 - 0.01f;

					mParticleSystem.setAccelerationH(mAccH1, mAccH2, acc_class_num);
					mParticleSystem.setAccelerationZ(mAccZ1, mAccZ2, acc_class_num);
					mParticleSystem.setAccelerationV(-0.03f, 0.03f, acc_class_num);

				}
				// While a gust runs, the same ranges are set again on every pass. Once more than
				// mAccTime ms have passed since mStartAccTime, all three axes return to zero for
				// those classes and the state is reset, so a later draw can start a new gust.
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

				t = t + 1;

				n = n + 1;
				Message msg = new Message();
				msg.what = MSG_UPDATE;
				// Requires mHandler to be set by init. The field is read on every pass, so after
				// init replaces the handler the loop posts to the new one.
				mHandler.sendMessage(msg);
				// Any exception, including an interrupt, is swallowed here; only isStop ends the
				// loop.
				try {
					Thread.sleep(30);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 执行过程是 Attach 到 windows 上-> VISIBLE/INVISIBLE Visibility -> 最后执行
	 * detached。
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// VISIBLE restarts the loop through onResume; INVISIBLE and GONE both go to onStop, which
		// also empties the started list.
		super.onWindowVisibilityChanged(visibility);
		Log.i(TAG, "onWindowVisibilityChanged visibility is " + visibility);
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
		// Starts the loop as soon as the view is attached, before any visibility change arrives.
		Log.i(TAG, "onAttachedToWindow=========");
		super.onAttachedToWindow();
		onResume();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops everything on detach. A later attach starts the loop again, but the started list
		// is already empty.
		Log.i(TAG, "onDetachedFromWindow=========");
		super.onDetachedFromWindow();

		onStop();
	}

	/**
	 * Starts matching factories only while the window is visible, but records them either way. An
	 * identity check keeps each factory from being listed twice, so a hidden view keeps the
	 * request for a later start().
	 */
	public void start(int classnum) {
		Iterator<RandomParticleFactory> it = mRandomParticleFactoryList.iterator();
		while (it.hasNext()) {
			RandomParticleFactory rpf = it.next();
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
	 * Starts every recorded factory while visible and does nothing while hidden. It cannot bring
	 * back factories recorded before an onStop, since stopAll empties the list.
	 */
	public void start() {
		Iterator<RandomParticleFactory> it = mStartedRandomParticleFactoryList.iterator();
		while (it.hasNext()) {
			RandomParticleFactory rpf = it.next();
			if (mIsVisible) {
				rpf.start();
			}
		}
	}

	/**
	 * True when a recorded factory has this class, which does not mean it is running:
	 * start(classnum) records without starting while the view is hidden.
	 */
	public boolean isStarted(int classnum) {
		Iterator<RandomParticleFactory> it = mStartedRandomParticleFactoryList.iterator();
		while (it.hasNext()) {
			RandomParticleFactory rp = it.next();
			if (rp.getClassNum() == classnum) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Identity comparison, not equals, used for the duplicate check in start(classnum) and the
	 * removal check in stop(classnum).
	 */
	private boolean isStarted(RandomParticleFactory rpf) {
		Iterator<RandomParticleFactory> it = mStartedRandomParticleFactoryList.iterator();
		while (it.hasNext()) {
			RandomParticleFactory rp = it.next();
			if (rpf == rp) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each matching factory: stop it, drop it from the started list, pause the calling thread
	 * for 20 ms, then clear that class from the particle system. With several matches, the pause
	 * and the clear repeat once per match.
	 */
	public void stop(int classnum) {
		Iterator<RandomParticleFactory> it = mRandomParticleFactoryList.iterator();
		while (it.hasNext()) {
			RandomParticleFactory rpf = it.next();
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
	 * Stops and unrecords every registered factory, pauses 20 ms once, then clears the whole
	 * particle system. Removing a factory that was never recorded leaves the list unchanged.
	 */
	public void stopAll() {
		Iterator<RandomParticleFactory> it = mRandomParticleFactoryList.iterator();
		while (it.hasNext()) {
			RandomParticleFactory rpf = it.next();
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
