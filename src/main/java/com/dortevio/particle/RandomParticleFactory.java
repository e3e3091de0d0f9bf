/*
 * Creates particles whose properties are drawn at random from configured ranges and adds each one
 * to a ParticleSystem. The setters only store range bounds. Each creatParticle overload works out
 * a depth and position and then calls the three-argument version, which samples every property and
 * builds the Particle. A background loop started by start() creates a batch at random positions
 * every mTimeSpace milliseconds until stop() is called. That loop reads the fields while callers
 * may still be changing them, so configure the factory before calling start().
 */
package com.dortevio.particle;

import android.content.Context;
import android.graphics.Bitmap;

public class RandomParticleFactory {
	/**
	 * Starts as five null entries, so particles are skipped until bitmaps or animation frames are
	 * set (see the null check in creatParticle).
	 */
	private Bitmap mBitmaps[] = new Bitmap[5];
	/**
	 * Pause in milliseconds between batches, passed straight to Thread.sleep.
	 */
	public int mTimeSpace = 1000; 
	private CreateRunnable mCreateRunnable = null;
	private int mX1 = 0;
	private int mX2 = 100;
	private int mY1 = 0;
	private int mY2 = 100;
	private int mZ1 = 300;
	private int mZ2 = 600;
	private float mHSpeed1 = 0;
	private float mHSpeed2 = 0;
	private float mVSpeed1 = 0;
	private float mVSpeed2 = 0;
	private float mZSpeed1 = -50;
	private float mZSpeed2 = 50;
	private float mCRoateSpeed1 = -50;
	private float mCRoateSpeed2 = 50;
	private float mYRoateSpeed1 = -50;
	private float mYRoateSpeed2 = 50;
	private float mXRoateSpeed1 = -50;
	private float mXRoateSpeed2 = 50;
	private float mScale1 = 0.8f;
	private float mScale2 = 1.2f;
	private int mZMax = 2000;
	private long mLifeTime1 = 10000;
	private long mLifeTime2 = 20000;
	/**
	 * Fixed batch size, used only while both mOnceNum1 and mOnceNum2 are zero.
	 */
	private int mOnceNum = 1;
	private int mOnceNum1 = 0;
	private int mOnceNum2 = 0;
	private boolean mIsStop = true;
	private boolean isNoY = false;
	private float mAccelerationV1 = 0;
	private float mAccelerationV2 = 0;
	private float mAccelerationH1 = 0;
	private float mAccelerationH2 = 0;
	private float mAccelerationZ1 = 0;
	private float mAccelerationZ2 = 0;
	private long mFadeOutTime1 = 800;
	private long mFadeOutTime2 = 1500;
	
	private long mFadeInTime1 = 800;
	private long mFadeInTime2 = 1500;
	
	private boolean mIsRandomRotate = true;
	private int mClass = 0;
	
	private float mHMinSpeed = 0;
	private float mVMinSpeed = 0;
	private float mZMinSpeed = 0;
	
	private boolean mIsCandead = true; //是否可以死亡
	
	private Bitmap mAnimaBitmaps[] = null;//动画帧
	private int mAnimationFrameTime = 80;
 
	private boolean isRoateBySpeed = false;
	private ParticleSystem mParticleSystem = null;
	private boolean isScaleByZ = true;
	
	public void setClass(int i){
		mClass = i;
	}
	public int getClassNum(){
		return mClass;
	}
	public RandomParticleFactory(Context context, ParticleSystem particleSystem){
		mParticleSystem = particleSystem;
	}
	public void setScale(float scale1, float scale2){
		mScale1 = scale1;
		mScale2 = scale2;
	}

	public void setAnimaBitmaps(Bitmap bitmap[]){
		mAnimaBitmaps = bitmap;
	}
	public void setAnimationFrameTime(int frameTime){
		mAnimationFrameTime = frameTime; 
	}
	public void setTimeSpace(int time){
		mTimeSpace = time;
	}
	public void setCandead(boolean candead){
		mIsCandead = candead;
	}
	
	public void setScaleByZ(boolean isZ){
		isScaleByZ = isZ;
	}
	
	public void setBitmaps(Bitmap bitmaps[]){
		mBitmaps = bitmaps;
	}
	public void setStartAreaX(int x1, int x2){
		mX1 = x1;
		mX2 = x2;
	}
	public void setStartAreaY(int y1, int y2){
		mY1 = y1;
		mY2 = y2;
	}
	public void setStartAreaZ(int z1, int z2){
		mZ1 = z1;
		mZ2 = z2;
	}
	public void setSpeedH(float speed1, float speed2){
		mHSpeed1 = speed1;
		mHSpeed2 = speed2;
	}
	public void setMinSpeedH(float speed){
		// Stored as a magnitude divided by 1000, matching the scale creatParticle applies to
		// sampled speeds so the two can be compared directly.
		mHMinSpeed = Math.abs(speed) / 1000.0f;
	}
	public void setMinSpeedV(float speed){
		mVMinSpeed = Math.abs(speed) / 1000.0f;
	}
	public void setMinSpeedZ(float speed){
		mZMinSpeed = Math.abs(speed) / 1000.0f;
	}
	public void setSpeedV(float speed1, float speed2){
		mVSpeed1 = speed1;
		mVSpeed2 = speed2;
	}
	public void setSpeedZ(float speed1, float speed2){
		mZSpeed1 = speed1;
		mZSpeed2 = speed2;
	}
	public void setRoateSpeedC(float speed1, float speed2){
		mCRoateSpeed1 = speed1;
		mCRoateSpeed2 = speed2;
	}
	public void setRoateSpeedY(float speed1, float speed2){
		mYRoateSpeed1 = speed1;
		mYRoateSpeed2 = speed2;
	}
	public void setRoateSpeedX(float speed1, float speed2){
		mXRoateSpeed1 = speed1;
		mXRoateSpeed2 = speed2;
	}
	public void setAccelerationH(float acc1, float acc2){
		mAccelerationH1 = acc1;
		mAccelerationH2 = acc2;
	}
	public void setAccelerationV(float acc1, float acc2){
		mAccelerationV1 = acc1;
		mAccelerationV2 = acc2;
	}
	public void setAccelerationZ(float acc1, float acc2){
		mAccelerationZ1 = acc1;
		mAccelerationZ2 = acc2;
	}
	public void setLifeTime(long time1, long time2){
		mLifeTime1 = time1;
		mLifeTime2 = time2;
	}
	
	public void setOnceNum(int num){
		mOnceNum = num;
	}
	public void setOnceNumArea(int num1, int num2){
		mOnceNum1 = num1;
		mOnceNum2 = num2;
	}

	public void setZMax(int zmax){
		mZMax = zmax;
	}
	public void setFadeOutTime(long time1, long time2){
		mFadeOutTime1 = time1;
		mFadeOutTime2 = time2;
	}
	public void setFadeInTime(long time1, long time2){
		mFadeInTime1 = time1;
		mFadeInTime2 = time2;
	}
	
	private class CreateRunnable implements Runnable {
		/**
		 * Volatile because stop() and start() are called on another thread, and the loop must see
		 * the change.
		 */
		private volatile boolean isStop = true;
		public void stop(){
			isStop = true;
		}
		public void start(){
			isStop = false;
		}
		@Override
		public void run() {
			while(!isStop){
				int onceNum = mOnceNum;
				// A nonzero bound switches to a random count, sampled the way every range here is:
				// |a-b|*random + min(a,b), so bound order does not matter. With 2 and 5, the count
				// is 2 + 3*r truncated, giving 2 to 4. The upper bound is reached only if random()
				// returned 1.
				if(mOnceNum1 != 0 || mOnceNum2 != 0){
					onceNum = (int)(Math.abs(mOnceNum2 - mOnceNum1) * 
							Math.random() +(double)Math.min(mOnceNum2, mOnceNum1));
				}
				// Only the bitmap array is checked here; creatParticle picks an index into it.
				if(mBitmaps != null && mBitmaps.length > 0){
					for(int i = 0; i <onceNum; i++ ){
						int x = (int)(Math.abs(mX2 - mX1) * 
								Math.random() +(double)Math.min(mX1, mX2));
						int y = (int)(Math.abs(mY2 - mY1) * 
								Math.random() +(double)Math.min(mY1, mY2));
						int z = (int)(Math.abs(mZ2 - mZ1) * 
								Math.random() +(double)Math.min(mZ1, mZ2));
						creatParticle(x, y, z);
					}
				}
				try {
					// An interrupt is only printed; the loop continues until isStop is set.
					Thread.sleep(mTimeSpace);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void start(){
		// Signals the previous loop so only one thread keeps creating; that thread exits after its
		// current sleep.
		if(mCreateRunnable != null){
			mCreateRunnable.stop();
		}
		mCreateRunnable = new CreateRunnable();
		// Must clear the flag before the thread runs, or the while loop would exit at once.
		mCreateRunnable.start();
		new Thread(mCreateRunnable,"particle-create").start();
		
		mIsStop = false;
	}
	
	/**
	 * Samples only the depth and keeps the given screen position.
	 */
	public void creatParticle(int x, int y){
		
		int z = (int)(Math.abs(mZ2 - mZ1) * 
				Math.random() +(double)Math.min(mZ1, mZ2));
		creatParticle(x, y, z);
	}
	
	public void creatParticle(int x, int y, int rx, int ry, int number){
		
		for(int i = 0; i < number; i++){
			int z = (int)(Math.abs(mZ2 - mZ1) * 
					Math.random() +(double)Math.min(mZ1, mZ2));
			// Scatters around x within a box of width rx centred on it. With rx=100 and x=200, xn
			// = 200 + 50 - 100r, which falls in (150, 250]. rx/2 is integer division, so odd
			// widths shift the box slightly.
			int xn = (int)(rx/2 - rx * Math.random() + x);
			int yn = (int)(ry/2 - ry * Math.random() + y);
			creatParticle(xn, yn, z);
		}
	}
	
	public void creatParticle(int x, int y, int z){
		// Uniform index in [0, length).
		int rn = (int)(mBitmaps.length * Math.random());
		// Speeds, accelerations and rotation speeds are sampled from their ranges and then divided
		// by 1000; the minimum speeds are stored on the same scale.
		float h = (float)((Math.abs(mHSpeed1 - mHSpeed2) * 
				Math.random() +(double) Math.min(mHSpeed1, mHSpeed2))/1000.0);
		float v = (float)((Math.abs(mVSpeed1 - mVSpeed2) * 
				Math.random() +(double)Math.min(mVSpeed1, mVSpeed2))/1000.0);
		float hz = (float)((Math.abs(mZSpeed1 - mZSpeed2) * 
				Math.random() +(double)Math.min(mZSpeed1, mZSpeed2))/1000.0);
		
		// Raises a too-small magnitude to the minimum and keeps the sign. With mHMinSpeed 0.05, h
		// = -0.02 becomes -0.05, and h = 0 becomes +0.05.
		h = Math.abs(h) < mHMinSpeed ? ((h < 0 ? -1 : 1)*mHMinSpeed) : h;
		v = Math.abs(v) < mVMinSpeed ? ((v < 0 ? -1 : 1)*mVMinSpeed) : v;
		hz = Math.abs(hz) < mZMinSpeed ? ((hz < 0 ? -1 : 1)*mZMinSpeed) : hz;
		
		float ah = (float)((Math.abs(mAccelerationH1 - mAccelerationH2) * 
				Math.random() +(double)Math.min(mAccelerationH1, mAccelerationH2)) / 1000.0);
		float av = (float)((Math.abs(mAccelerationV1 - mAccelerationV2) * 
				Math.random() +(double)Math.min(mAccelerationV1, mAccelerationV2)) / 1000.0);
		float az = (float)((Math.abs(mAccelerationZ1 - mAccelerationZ2) * 
				Math.random() +(double)Math.min(mAccelerationZ1, mAccelerationZ2)) / 1000.0);
		
		// Durations are sampled the same way and truncated to whole milliseconds; with the
		// defaults, lifeTime is 10000 to 19999.
		long lifeTime = (long)(Math.abs(mLifeTime1 - mLifeTime2) * 
				Math.random() +(double)Math.min(mLifeTime1, mLifeTime2));
		long fadeoutTime = (long)(Math.abs(mFadeOutTime1 - mFadeOutTime2) * 
				Math.random() +(double)Math.min(mFadeOutTime1, mFadeOutTime2));
		long fadeinTime = (long)(Math.abs(mFadeInTime1 - mFadeInTime2) * 
				Math.random() +(double)Math.min(mFadeInTime1, mFadeInTime2));
		float yrotateSpeed = (float)((Math.abs(mYRoateSpeed1 - mYRoateSpeed2) * 
				Math.random() +(double)Math.min(mYRoateSpeed1, mYRoateSpeed2))/1000.0);
		float crotateSpeed = (float)((Math.abs(mCRoateSpeed1 - mCRoateSpeed2) * 
				Math.random() +(double)Math.min(mCRoateSpeed1, mCRoateSpeed2))/1000.0);
		float xrotateSpeed = (float)((Math.abs(mXRoateSpeed1 - mXRoateSpeed2) * 
				Math.random() +(double)Math.min(mXRoateSpeed1, mXRoateSpeed2))/1000.0);
		// Starting angles of 0 to 359 degrees, applied below only when random start rotation is
		// enabled.
		int crotate = (int) (360.0 * Math.random());
		int yrotate = (int) (360.0 * Math.random());
		int xrotate = (int) (360.0 * Math.random());
		float scale = (float)(Math.abs(mScale1 - mScale2) * 
				Math.random() +(double)Math.min(mScale1, mScale2));
		// Skips the particle when the chosen bitmap is null and there are no animation frames.
		// With frames set, a null bitmap is passed through.
		if(mBitmaps[rn] == null && mAnimaBitmaps == null){
			return;
		}
		// The sampled x and y become the start position.
		Particle pt = new Particle(mBitmaps[rn], x, y, lifeTime);
		pt.setHSpeed(h);
		pt.setVSpeed(v);
		pt.setZ(z);
		pt.setZSpeed(hz);
		pt.setCenterRotateSpeed(crotateSpeed);
		pt.setYRotateSpeed(yrotateSpeed);
		//是否为随机初始角度
		if(mIsRandomRotate)
		{
			pt.setCenterRotate(crotate);
			pt.setYRotate(yrotate);
			pt.setXRotate(xrotate);
		}
		pt.setXRotateSpeed(xrotateSpeed);
		pt.setZAcceleration(az);
		pt.setHAcceleration(ah);
		pt.setVAcceleration(av);
		pt.setFadeOutTime(fadeoutTime);
		// Depth limit, fade times, flags and frames are copied as set on the factory, so later
		// setter calls affect only later particles.
		pt.setZMax(mZMax);
		pt.setClass(mClass);
		pt.setScale(scale);
		pt.setCandead(mIsCandead);
		pt.setIsNoY(isNoY);
		pt.setAnimaBitmaps(mAnimaBitmaps);
		pt.setAnimationFrameTime(mAnimationFrameTime);
		pt.setRoateBySpeed(isRoateBySpeed);
		pt.setScaleByZ(isScaleByZ);
		pt.setFadeInTime(fadeinTime);
		// Without a system the particle is built and then dropped.
		if(mParticleSystem != null){
			mParticleSystem.addItem(pt);
		}
	}
	/**
	 * Only signals the loop, so one more batch may not be created, but the thread ends after its
	 * current sleep.
	 */
	public void stop() {
		if(mCreateRunnable != null){
			mCreateRunnable.stop();
		}
		mIsStop = true;
	}

	/**
	 * Reports the factory flag, set at once by start() and stop(), not whether the thread has
	 * ended.
	 */
	public boolean isStop() {
		return mIsStop;
	}
	public void setIsNoY(boolean isNoY) {
		this.isNoY = isNoY;
	}
	public void setRandomStartRotate(boolean isRandomRotate){
		mIsRandomRotate = isRandomRotate;
	}
	public void setRoateBySpeed(boolean isRoateBySpeed){
		this.isRoateBySpeed  = isRoateBySpeed;
	}
}
