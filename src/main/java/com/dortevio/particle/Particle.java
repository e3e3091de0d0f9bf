package com.dortevio.particle;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class Particle implements Item{
	public interface OnSuspendListener
	{
		public void OnSuspend(float x,float y,float z);
	}
	public interface OnPositionChangedListener
	{
		public void OnPositionChanged(float oldx,float oldy,float  oldz,float newx,float newy,float newz);
	}
	public void setOnSuspendListener(OnSuspendListener ls)
	{
		mOnSuspendListener = ls;
	}
    /**
     * 
    * @Title: setAnimaBitmaps 
    * @Description: TODO
    * @param @param bitmaps    设定文件 ，给粒子以动画bitmap序列
     */
	public void setAnimaBitmaps(Bitmap[]bitmaps)
	{
		mAnimaBitmaps = bitmaps;
	}
	public void setOnPositionChangedListener(OnPositionChangedListener ls)
	{
		mOnPositionChangedListener = ls;
	}
	/**
	 * 
	* @Title: getZ 
	* @Description: TODO  返回粒子在三维坐标中的Z，即所处的三维坐标
	* @param @return    设定文件 
	* @return float    返回类型 
	* @throws
	 */
	public float getZ()
	{
		return z;
	}
	
	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return mBitmap.getWidth();
	}

	public float getHeight() {
		return mBitmap.getHeight();
	}
	/**
	 * 
	* @Title: setScaleByZ 
	* @Description: TODO  是否启动粒子在三维坐标中根据Z缩放粒子，即Z越大粒子越小
	* @param @param b    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setScaleByZ(boolean b)
	{
		isScaleByZ = b;
	}
	/**
	 * 
	* @Title: setZMax 
	* @Description: TODO  设置三维坐标中Z坐标的最大值
	* @param @param z    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setZMax(int z)
	{
		mZMax = z;
	}
	private String TAG = "Particle";
	private float mAccelerationV = 0;//垂直加速度
	private float mAccelerationH = 0;//水平加速度
	private float mAccelerationZ = 0;//Z轴加速度
	private int mStartX = 0;// 粒子出生的X坐标+
	private int mStartY = 0;// 粒子出生的Y坐标+
	private int mStartZ = 0;// 粒子出生的Z坐标+
	private int x;// 粒子的X坐标
	private int y;// 粒子的Y坐标
	private float z;// 粒子的Z坐标
	private float mHorizontal_v;// 水平方向的速度+
	private float mVertical_v;// 垂直方向的速度+
	private float mZspeed=0;//Z方向的速度
	private ParticleSystem mParticleSystem=null;//所属的粒子系统引用
	private Paint mPaint = new Paint();//粒子渲染的画笔
	private boolean isDead = false;//粒子是否死亡
	private int mZMax = 2000;// Z坐标最大值
	private int mClass = 0;//粒子的分类，主要在排序时以此为分级的标准
	private OnSuspendListener mOnSuspendListener=null;
	private OnPositionChangedListener mOnPositionChangedListener = null;
	private boolean isScaleByZ = true;// 是否根据Z坐标调整粒子大小
	/**
	 * Nothing moves or draws until start(). lifeTime is in ms and counts down only while started.
	 */
	public Particle(Bitmap bitmap,int startX,int startY,long lifeTime){
		mBitmap = bitmap;
		mStartX = startX;
		mStartY = startY;
		mLifeTime = lifeTime;
	}
    /**
     *     设置粒子的分类值，主要用于在排序中作为分类的标准
    * @Title: setClass 
    * @Description: TODO
    * @param @param n    设定文件
     */
	public void setClass(int n)
	{
		mClass = n;
	}
	/**
	 * 
	* @Title: setZ 
	* @Description: TODO  设置粒子猜测时刻的Z坐标
	* @param @param z    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setZ(int z) {
		// Sets both the birth and the current depth, so it takes effect at once.
		this.mStartZ = z;
		this.z = mStartZ;
	}
    /**
     * 
    * @Title: setFadeInTime 
    * @Description: TODO  设置粒子淡入所占用的总时长（ms）
    * @param @param time    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setFadeInTime(long time) {
		mFadeInTime = time;
	}
    /**
     * 
    * @Title: setFadeOutTime 
    * @Description: TODO 设置粒子淡出所占用的总时长（单位：ms）
    * @param @param time    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setFadeOutTime(long time) {
		mFadeOutTime = time;
	}
    /**
     * 
    * @Title: setScale 
    * @Description: TODO  设置粒子本身的默认缩放值
    * @param @param scale    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setScale(float scale) {
		mScale = scale;
	}
    /**
     * 
    * @Title: setHSpeed 
    * @Description: TODO  设置粒子水平方向的初速度
    * @param @param speed    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setHSpeed(float speed) {
		mHorizontal_v = speed;
	}
    /**
     * 
    * @Title: setVSpeed 
    * @Description: TODO 设置粒子垂直方向的初速度
    * @param @param speed    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setVSpeed(float speed) {
		mVertical_v = speed;
	}
	/**
	 * 
	* @Title: setZSpeed 
	* @Description: TODO  设置粒子在Z方向上的初速度
	* @param @param speed    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setZSpeed(float speed) {
		mZspeed = speed;
	}

	/**
	 * 
	* @Title: setVAcceleration 
	* @Description: TODO  设置粒子垂直方向恒定的加速度值
	* @param @param acceleration    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setVAcceleration(float acceleration) {
		mAccelerationV = acceleration;
	}
    /**
     * 
    * @Title: setHAcceleration 
    * @Description: TODO 设置粒子水平方向恒定的加速度值
    * @param @param acceleration    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setHAcceleration(float acceleration) {
		mAccelerationH = acceleration;
	}
    /**
     * 
    * @Title: setZAcceleration 
    * @Description: TODO  设置粒子在Z方向恒定的加速度值
    * @param @param acceleration    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setZAcceleration(float acceleration) {
		mAccelerationZ = acceleration;
	}
   /**   
   * @Title: setCenterRotateSpeed 
   * @Description: TODO   设置粒子在Z方向旋转的角速度
   * @param @param rotateSpeed    设定文件 
   * @return void    返回类型 
   * @throws   
   */
	public void setCenterRotateSpeed(float rotateSpeed)
	{
		mCentreRotateSpeed = rotateSpeed;
	}
	/**
	 * 
	* @Title: setYRotateSpeed 
	* @Description: TODO  设置粒子在Y方向上旋转的角速度
	* @param @param rotateSpeed    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setYRotateSpeed(float rotateSpeed)
	{
		mYRotateSpeed = rotateSpeed;
	}
	/**
	 * 
	* @Title: setXRotateSpeed 
	* @Description: TODO  设置粒子在X方向上旋转的角速度
	* @param @param rotateSpeed    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setXRotateSpeed(float rotateSpeed)
	{
		mXRotateSpeed = rotateSpeed;
	}
	/**
	 * 
	* @Title: setCenterRotate 
	* @Description: TODO  设置粒子在Z方向上旋转的初角度
	* @param @param rotate    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setCenterRotate(int rotate)
	{
		mStartCentreRotate = rotate;
	}
	/**
	 * 
	* @Title: setYRotate 
	* @Description: TODO 设置粒子在Y方向上旋转的初角度
	* @param @param rotate    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setYRotate(int rotate)
	{
		mStartYRotate = rotate;
	}
	/**
	 * 
	* @Title: setXRotate 
	* @Description: TODO  设置粒子在X方向上旋转的初角度
	* @param @param rotate    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setXRotate(int rotate)
	{
		mStartXRotate = rotate;
	}
	/**
	 * 重写start()，使粒子在创建后不是立即出现而是要等有人调用才真正出现
	 * @Title: start 
	 * @Description: TODO
	 * @param     设定文件 
	 * @return void    返回类型 
	 * @throws
	 */
	@Override
	public void start()
	{
		// Restarts the clock from now. Position continues from the current x, y and z, and the
		// remaining life is not reset.
		mIsStart =true;
		mStartTime = System.currentTimeMillis();
	}
	/**
	 * 
	* @Title: setIsNoY 
	* @Description: TODO  设置粒子的位置是否是隐藏Y轴，即用z，x确定位置，投影到二维屏幕上
	* @param @param b    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	public void setIsNoY(boolean b)
	{
		isNoY = b;
	}
	/** 粒子是否死亡
	* @Title: isDead 
	* @Description: TODO
	* @param @return    设定文件 
	* @return boolean    返回类型 
	* @throws
	*/
	@Override
	public boolean isDead() {
		return isDead;
	}
	/**
	 * 
	* @Title: stop 
	* @Description: TODO  重写stop（），停止粒子并重置粒子动起来的时刻
	* @param     设定文件 
	* @return void    返回类型 
	* @throws
	 */
	@Override
	public void stop()
	{
		mIsStart = false;
		// A negative start time is read as no elapsed time. Until start() is called again, onDraw
		// and drawShadow return at once.
		mStartTime = -1;
	}
    /**
     * 
    * @Title: isCandead 
    * @Description: TODO 返回是否可以当生命周期结束后粒子在消失，一般在创建粒子后设置，之后默认为true
    * @param @return    设定文件 
    * @return boolean    返回类型 
    * @throws
     */
	public boolean isCandead()
	{
		return mIsCandead;
	}
    /**
     * 
    * @Title: setCandead 
    * @Description: TODO  设置是否可以消失，即生命到期后依然存在
    * @param @param b    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setCandead(boolean b)
	{
		mIsCandead = b;
	}
	/**
	 * Counts only time while started and is never reset, so the fade-in and the animation frame
	 * index follow the whole drawn time.
	 */
	private int mAlltime= 0;//总时间即所有调用onDraw的时间之和
	/**
	 * When false, onDraw keeps drawing past the lifetime without the fade-out, since the fade-out
	 * also checks this flag.
	 */
	private boolean mIsCandead=true;//是否 生命周期到期则消失
	private boolean isNoY = false;
	private boolean mIsStart=false;//粒子是否开始
	private long mStartTime= 0;// 粒子动起来的时刻
	private long mLifeTime;// 粒子的生命周期（ms）
	private Bitmap mBitmap = null;//默认粒子的图片
	private Bitmap[] mAnimaBitmaps = null;//动画系列的粒子图片
	private long mFadeOutTime = 1500;// 粒子淡出时间
	private long mFadeInTime = 0;//粒子淡入时间
	private float mScale = 1;//粒子的缩放值
	private int mStartCentreRotate = 0;// 粒子在z轴上的出生旋转角度
	private int mStartYRotate = 0;// 粒子在y轴上的出生旋转角度
	private int mStartXRotate = 0;// 粒子在x轴上出生的旋转角度
	private float mCentreRotateSpeed = 0;// 围绕z轴旋转的角速度
	private float mYRotateSpeed = 0;//围绕y轴旋转的角速度
	private float mXRotateSpeed = 0;// 围绕x轴旋转的角速度
	private int mCurrentBitmap = 0;//当前可用的bitmap，即前面采用的
	private boolean isRoateBySpeed = false; // 是否根据速度方向自动调正粒子对象
	/**
	 * Must be positive; it divides mAlltime.
	 */
	private int mAnimationFrameTime = 120;// 粒子动画bitmap图片切换的间隔，（单位：ms）
	public void setAnimationFrameTime(int t)
	{
		mAnimationFrameTime = t;
	}
    /**
     * 
    * @Title: setParticleSystem 
    * @Description: TODO  将此化粒子分配给粒子系统
    * @param @param particleSystem    设定文件 
    * @return void    返回类型 
    * @throws
     */
	public void setParticleSystem(ParticleSystem particleSystem)
	{
		mParticleSystem = particleSystem;
	}
    /**
     * 
    * @Title: getClassNum 
    * @Description: TODO 获取粒子的分类值
    * @param @return    设定文件 
    * @return int    返回类型 
    * @throws
     */
	public int getClassNum()
	{
		return mClass;
	}
    /**
     * 
    * @Title: setRoateBySpeed 
    * @Description: TODO  是否跟随运行轨迹自动调整角度（在此运行轨迹只有在速度曲线完全描述）
    * @param @param b   true，为自动，然而此时Y轴自动调整旋转角为0 
    * @return void    返回类型 
    * @throws
     */
	public void setRoateBySpeed(boolean b)
	{
		isRoateBySpeed = b;
	}
	/**
	 * 
	* @Title: onDraw 
	* @Description: TODO  重写onDraw，使粒子的运动规律生效
	* @param @param canvas    设定文件 
	* @return void    返回类型 
	* @throws
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if(!mIsStart)//粒子为未开始的状态
		{
			return ;
		}	
		long nowTime = System.currentTimeMillis();// 获得当前时刻
		long time = 0;// 计算动态过的时间
		if (mStartTime < 0) {
			time = 0;
		} else {
			time = nowTime - mStartTime;
			// Resetting the start time each frame makes time the gap since the last onDraw or
			// drawShadow, not since start. The motion formulas and velocity updates below rely on
			// this per-frame step.
			mStartTime = nowTime;
			mLifeTime -= time;// 剩余生命时间减掉动态过的时间
		}			
		if (mLifeTime <= 0) {// 生命周期到期，寿终正寝
			if(mIsCandead){
				isDead =true;
				return ;
			}	
		}		
		mAlltime += time;// 累计调用onDraw的时间
		if (mBitmap != null|| mAnimaBitmaps != null) {
			float zscale = 1;
			float xyscale = 1;
			int cRotate = 0;
			int yRotate = 0;
			int xRotate = 0;
			
			if (!isSuspend) {// 粒子没有停止
				// 计算粒子的位置
				float dz = mZspeed * time + mAccelerationZ * time
						* time * 0.5f + mRemZ;
				z = mStartZ + Math.round(dz);
				mRemZ = dz - (z - mStartZ);
				zscale = 1 - z / mZMax;
				xyscale = 1 - z / mZMax * (1 - 0.7f);
				zscale = zscale < 0 ? 0 : zscale;
				xyscale = xyscale < 0 ? 0 : xyscale;
				
				if (isNoY) {
					// Places the particle from mDistance instead of its own y. It reads mBitmap,
					// so the single bitmap is needed even with an animation sequence. Example:
					// mDistance 400, height 50, mScale 1 and zscale 1 give (968 - 50) / 1.75 =
					// 524; zscale 0 gives 400.
					y = (int) ((mDistance * (2 + 0.42f * zscale ) - mBitmap
							.getHeight() * mScale * zscale) / (2-0.25f*zscale));

				} else {
					// Screen displacement is multiplied by zscale, so deeper particles move less.
					float dy = (mVertical_v * time + mAccelerationV
							* time * time * 0.5f) * zscale + mRemY;
					y = mStartY + Math.round(dy);
					mRemY = dy - (y - mStartY);
				}
				float dx = (mHorizontal_v * time + mAccelerationH
						* time * time * 0.5f) * zscale + mRemX;
				x = mStartX + Math.round(dx);
				mRemX = dx - (x - mStartX);
				
				if(mOnPositionChangedListener!=null)
					mOnPositionChangedListener.OnPositionChanged(mStartX, mStartY, mStartZ,x,y,z);
				// From here mStartX, mStartY and mStartZ hold the current position, so the next
				// frame integrates from it rather than from the birth point. This must stay after
				// the listener call, which receives the old values first.
				mStartX = x;
				mStartZ = (int) (z + 0.5f);
				mStartY = y;
				if (!isRoateBySpeed) {// 如果不自动正对运动轨迹的切线方向则需计算角度
					// 计算当前时刻粒子的角度
					cRotate = (mStartCentreRotate + (int) (mRemCRotate += mCentreRotateSpeed * time)) % 360;
					yRotate = (mStartYRotate + (int) (mRemYRotate += mYRotateSpeed * time)) % 360;
					xRotate = (mStartXRotate + (int) (mRemXRotate += mXRotateSpeed * time)) % 360;
					mRemCRotate -= (int) mRemCRotate;
					mRemYRotate -= (int) mRemYRotate;
					mRemXRotate -= (int) mRemXRotate;
				}				
			} else {
				// Suspended motion runs at a tenth of the Z and horizontal speed and ignores
				// acceleration. It drifts y down 0.02 px per ms, e.g. 1 px per 50 ms at zscale 1.
				z = (int) (mStartZ + mZspeed * time / 10 + 0.5f);
				if (z > 0) {
					
					zscale = 1 - z / mZMax;
					xyscale = 1 - z / mZMax * (1 - 0.7f);
					zscale = zscale < 0 ? 0 : zscale;
					xyscale = xyscale < 0 ? 0 : xyscale;
					// In the suspended path zscale is also capped at 1; with z at or below 0 it
					// stays at its initial 1.
					zscale = zscale > 1 ? 1 : zscale;
					xyscale = xyscale > 1 ? 1 : xyscale;					
				}
				y = (int) (mStartY + 0.02*time*zscale);
				x = (int) (mStartX + (mHorizontal_v * time / 10) * zscale);
				mStartX = x;
				mStartZ = (int) (z + 0.5f);
				mStartY = y;
				
				// A suspended particle has at most the fade-out time left, so it starts fading at
				// once. With setCandead(true) it then dies within mFadeOutTime ms.
				if (mLifeTime > mFadeOutTime) {
					mLifeTime = mFadeOutTime;
				}
				
				if (!isRoateBySpeed) {// 如果不自动正对运动轨迹的切线方向则需计算角度
					// 计算当前时刻粒子的角度
					cRotate = (mStartCentreRotate + (int) (mCentreRotateSpeed
							* time / 5)) % 360;
					yRotate = (mStartYRotate + (int) (mYRotateSpeed * time / 5)) % 360;
					xRotate = (mStartXRotate + (int) (mXRotateSpeed * time / 5)) % 360;
				}
			}			
	
			if (z > 0) {
				zscale = 1 - z / mZMax;
				xyscale = 1 - z / mZMax * (1 - 0.7f);
				zscale = zscale < 0 ? 0 : zscale;
				xyscale = xyscale < 0 ? 0 : xyscale;
			}		
			// Storing the angles makes rotation accumulate from frame to frame. With
			// isRoateBySpeed they are 0, so the stored angles are reset.
			mStartCentreRotate = cRotate;
			mStartYRotate = yRotate;
			mStartXRotate = xRotate;
			
			if (isRoateBySpeed) {				
				if (mVertical_v == 0 && mHorizontal_v > 0) {
					cRotate = 90;
				} else if (mVertical_v == 0 && mHorizontal_v < 0) {
					cRotate = -90;
				} else {
					// Heading comes from velocity, with y growing downward: horizontal 1 and
					// vertical 1 give t = -1, atan = -45 degrees and cRotate = 135.
					float t = -mVertical_v / mHorizontal_v;
					float c = (float) Math.atan(t);
					if (mHorizontal_v > 0) {// 一、四象限
						cRotate = 90 - (int) (c / Math.PI * 180);
					} else {// 二、三象限
						cRotate = 270 - (int) (c / Math.PI * 180);
					}
				}	
			}			
			// Velocities are advanced only after position and heading have used them, so this
			// frame moves with the velocity it started with.
			mZspeed += mAccelerationZ *time;
			mHorizontal_v += mAccelerationH*time;
			mVertical_v += mAccelerationV*time;

			Matrix matrix = new Matrix();// 根据计算得到的移动尺寸角度生成矩阵
			Camera camera = new Camera();
			// Y and X tilts near 90 and 270 degrees are pulled back to 80 and 260 so the bitmap is
			// not drawn edge-on. Only non-negative angles fall in these windows.
			if (yRotate > 80 && yRotate < 100)
				yRotate = 80;
			else if (yRotate > 260 && yRotate < 280)
				yRotate = 260;
			if (xRotate > 80 && xRotate < 100)
				xRotate = 80;
			else if (xRotate > 260 && xRotate < 280)
				xRotate = 260;

			camera.rotateY(yRotate);
			camera.rotateX(xRotate);
			camera.getMatrix(matrix);

			float scale = mScale;
			if (isScaleByZ)
				scale *= zscale;
			// The drawn size is 0.7 of mScale times zscale: mScale 1 at zscale 0.5 draws at 0.35.
			scale *= 0.7f;
			matrix.postScale(scale, scale);
			// Scale and rotation act about the bitmap's top-left corner; the translate then puts
			// that corner at (x, y).
			matrix.postRotate(cRotate);
			matrix.postTranslate(x, y);// 将图片绘到位置
			int alpha = 255;// 图片的默认透明度
			// Fade-out and fade-in multiply: 750 ms left of 1500 gives 127, and a fade-in at 100
			// of 400 ms then gives 31. A zero fade-in time skips the division because mAlltime is
			// never below 0.
			if (isCandead() && mLifeTime < mFadeOutTime) {
				alpha = (int) (alpha * mLifeTime / mFadeOutTime);
			}
			if (mAlltime < mFadeInTime) {
				alpha = (int) (alpha * mAlltime / mFadeInTime);
			}
			mPaint.setAlpha(alpha);
			if (mAnimaBitmaps != null) {
				// The frame index comes from total drawn time: 500 ms at 120 ms per frame is frame
				// 4, wrapped by the array length. This needs a positive frame time and a non-empty
				// array, or the integer division throws.
				mCurrentBitmap = (mAlltime / mAnimationFrameTime)
						% mAnimaBitmaps.length;
				Bitmap bit = mAnimaBitmaps[mCurrentBitmap];
				// A null entry draws nothing for that frame.
				if (bit != null)
					canvas.drawBitmap(bit, matrix, mPaint);
			} else {
				canvas.drawBitmap(mBitmap, matrix, mPaint);					
			}					
		}		
	}
	public void setDistance(int distance)
	{
		mDistance = distance;		
	}
	@Override
	public void drawShadow(Canvas canvas)
	{
		
	}
	private int mDistance = 0;
	private int mShadowY = -100;
	private float mRemX = 0, mRemY = 0, mRemZ = 0;// 位置的亚像素余量，跨帧累计
	private float mRemCRotate = 0, mRemYRotate = 0, mRemXRotate = 0;// 角度的小数余量，跨帧累计
	@Override
	public void drawShadow(Canvas canvas, int distance) {
		
		// Shares the clock and remaining life with onDraw, so time consumed here is not seen by
		// the next onDraw. Does nothing before start() or once suspended.
		if(!mIsStart || isSuspend)
			return ;
		mDistance = distance;
		long nowTime = System.currentTimeMillis();// 获得当前时刻
		long time = 0;// 计算动态过的时间
		if (mStartTime < 0) {
			time = 0;
		} else {
			time = nowTime - mStartTime;
			mStartTime = nowTime;
			mLifeTime -= time;// 剩余生命时间减掉动态过的时间
		}			
		// As in onDraw, the particle dies at end of life only when setCandead allows it.
		if (mLifeTime <= 0 && mIsCandead) {// 生命周期到期，寿终正寝				
			isDead =true;
			return ;
		}		
		// Needs mBitmap; with only an animation sequence no shadow is drawn.
		if (mBitmap != null) {
			float zscale = 1;
			float xyscale = 1;
			int cRotate = 0;
			int yRotate = 0;
			int xRotate = 0;
			
			if (!isSuspend) {// 粒子没有停止
				// 计算粒子的位置
				float dz = mZspeed * time + mAccelerationZ * time
						* time * 0.5f + mRemZ;
				z = mStartZ + Math.round(dz);
				mRemZ = dz - (z - mStartZ);
				zscale = 1 - z / mZMax;
				xyscale = 1 - z / mZMax * (1 - 0.7f);
				zscale = zscale < 0 ? 0 : zscale;
				xyscale = xyscale < 0 ? 0 : xyscale;
				
				if (isNoY) {
					y = (int) ((distance * (2 + 0.42f * zscale) - mBitmap
							.getHeight() * mScale * zscale) / (2-0.25f*zscale));

				} else {
					float dy = (mVertical_v * time + mAccelerationV
							* time * time * 0.5f) * zscale + mRemY;
					y = mStartY + Math.round(dy);
					mRemY = dy - (y - mStartY);
				}
				float dx = (mHorizontal_v * time + mAccelerationH
						* time * time * 0.5f) * zscale + mRemX;
				x = mStartX + Math.round(dx);
				mRemX = dx - (x - mStartX);
				// Velocities are advanced here too, so each call of onDraw or drawShadow moves the
				// particle one step.
				mZspeed += mAccelerationZ *time;
				mHorizontal_v += mAccelerationH*time;
				mVertical_v += mAccelerationV*time;
				
				mStartX = x;
				mStartZ = (int) (z + 0.5f);
				mStartY = y;

				// 计算当前时刻粒子的角度
				cRotate = (mStartCentreRotate + (int) (mRemCRotate += mCentreRotateSpeed * time)) % 360;
				yRotate = (mStartYRotate + (int) (mRemYRotate += mYRotateSpeed * time)) % 360;
				xRotate = (mStartXRotate + (int) (mRemXRotate += mXRotateSpeed * time)) % 360;
				mRemCRotate -= (int) mRemCRotate;
				mRemYRotate -= (int) mRemYRotate;
				mRemXRotate -= (int) mRemXRotate;
				
			} else {
				z = (int) (mStartZ + mZspeed * time / 5 + 0.5f);
				if (z > 0) {					
					zscale = 1 - z / mZMax;
					xyscale = 1 - z / mZMax * (1 - 0.7f);
					zscale = zscale < 0 ? 0 : zscale;
					xyscale = xyscale < 0 ? 0 : xyscale;
					zscale = zscale > 1 ? 1 : zscale;
					xyscale = xyscale > 1 ? 1 : xyscale;					
				}
				y = (int) (mStartY + mVertical_v * time / 5 * zscale);
				x = (int) (mStartX + mHorizontal_v * time / 5 * zscale);
				mStartX = x;
				mStartZ = (int) (z + 0.5f);
				mStartY = y;	
				
				if (mLifeTime > mFadeOutTime) {
					mLifeTime = mFadeOutTime;
				}						
			}						
			mStartCentreRotate = cRotate;
			mStartYRotate = yRotate;
			mStartXRotate = xRotate;
			Matrix matrix = new Matrix();// 根据计算得到的移动尺寸角度生成矩阵
			// These windows are narrower than in onDraw: only 89 to 91 and 269 to 271 are pulled
			// back.
			if (yRotate > 88 && yRotate < 92)
				yRotate = 88;
			else if (yRotate > 260+8 && yRotate < 280-8)
				yRotate = 260+8;
			if (xRotate > 88 && xRotate < 92)
				xRotate = 88;
			else if (xRotate > 260+8 && xRotate < 280-8)
				xRotate = 260+8;
			Camera camera = new Camera();
			camera.rotateY(yRotate);
			camera.rotateX(xRotate);
			camera.getMatrix(matrix);
			float scale = mScale;
			if (isScaleByZ)
				scale *= zscale;
			matrix.postScale(scale, scale);
			matrix.postRotate(cRotate);
			// Flips vertically after rotation and before the translate, so the mirrored image lies
			// above the translate point instead of below it.
			matrix.postScale(1, -1);
			//计算投影的y值
			int py=0;
			if(isNoY)
			{
				// In isNoY mode the shadow sits two scaled heights below y - distance.
				py = (int)(y-distance+mBitmap.getHeight()*scale*2);
			}else
			{
				// Shadow line from distance, y and depth: distance 400 and y 300 at zscale 1 give
				// 568 - 225 = 343; at zscale 0 they give 100.
				py = (int)(distance*(1+0.42f*zscale) - (int)(y*(1-0.25f*zscale) ));
			}
			// Stays -100 until the first shadow pass computes a value.
			mShadowY=py;
			// Contact is when the particle's lower edge, offset by distance, reaches the shadow
			// line. It suspends once and reports a point half a scaled height above py; never in
			// isNoY mode.
			if(y-distance+mBitmap.getHeight()*scale>=py)//粒子碰触到了地面
			{
				if(!isSuspend && !isNoY){
					suspend();					
					if(mOnSuspendListener!=null)
						mOnSuspendListener.OnSuspend(x, py-mBitmap.getHeight()*scale/2, z);				
				}				
			}	
			matrix.postTranslate(x, py);// 将图片绘到位置
			//创建图影画笔
			Paint paint = new Paint();
			LinearGradient shader=new LinearGradient(0, distance, 0, distance*1.42f, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.MIRROR); 
			paint.setShader(shader); 
			int alpha = 96;// 图片的默认透明度
			if(isCandead() && mLifeTime < mFadeOutTime)
			{				
				alpha = (int) (alpha * mLifeTime / mFadeOutTime);
			}
			paint.setAlpha(alpha);
			if (mAnimaBitmaps != null) {
				// Reuses the frame index last chosen by onDraw instead of deriving it from time.
				mCurrentBitmap = mCurrentBitmap % mAnimaBitmaps.length;				
				Bitmap bit = mAnimaBitmaps[mCurrentBitmap];
				if (bit != null)
					canvas.drawBitmap(bit, matrix, paint);
			} else {
				canvas.drawBitmap(mBitmap, matrix, paint);									
			}					
		}
	}
    /**
     * 
    * @Title: getScale 
    * @Description: TODO  获取粒子默认缩放值，没有计算Z值缩放，只是初始化时设定的缩放
    * @param @return    设定文件 
    * @return float    返回类型 
    * @throws
     */
	public float getScale()
	{
		return mScale;
	}
    /**
     * 
    * @Title: getShadowY 
    * @Description: TODO  获取粒子的图影云直坐标
    * @param @return    设定文件 
    * @return int    返回类型 
    * @throws
     */
	public int getShadowY()
	{
		return mShadowY;
	}
	public OnSuspendListener getOnSuspendListener() {
		return mOnSuspendListener;
	}
	public OnPositionChangedListener getOnPositionChangedListener() {
		return mOnPositionChangedListener;
	}
	private boolean isSuspend=false;
	private void suspend()
	{
		isSuspend = true;
	}
	public boolean isSuspend()
	{
		return isSuspend;
	}
}
