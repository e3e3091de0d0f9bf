/*
 * Scales one picture from a start size to an end size over the instruction's frames, with the
 * picture placed at (x, y). Either set overload loads the fields, from another instance or from
 * the engine's InsScale. initAnim then turns the pixel sizes into scale factors relative to the
 * picture size. changeMatrix runs each frame after that: it moves the factors from start to end
 * and combines a scale about a pivot with a translate matrix built once per run.
 */
package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.engine.InsScale;
import com.dortevio.dmplayer.engine.JniDmplayer;

public class InsScaleEx extends UninstantIns {
	int len;		//动画指令长度
	int	picID;		//动画图片
	int width;		//图片宽度
	int height;		//图片高度
	int soundID;	//声音
	int soundStart;	//声音起点
	int soundEnd;	//声音终点	
	int duration;	//单位毫秒
	int x;
	int y;
	int fromWidth; 
	int fromHeight;
	int toWidth;
	int toHeight;
	int scaleX;
	int scaleY;
	/**
	 * These six factors are not copied by set; initAnim works them out again from the sizes, and
	 * they stay at 1.0 until then.
	 */
	float mScaleX = 1.0f;
	float mScaleY = 1.0f;
	float mScaleFromWidth = 1.0f;
	float mScaleFromHeight = 1.0f;
	float mScaleToWidth = 1.0f;
	float mScaleToHeight = 1.0f;
	
	public void set(InsScaleEx ins){
		if(null == ins){
			return;
		}
		
		reset();
		
		len = ins.len;
		picID = ins.picID;
		width = ins.width;
		height = ins.height;
		soundID = ins.soundID;
		soundStart = ins.soundStart;
		soundEnd = ins.soundEnd;
		duration = ins.duration;
		x = ins.x;
		y = ins.y;
		fromWidth = ins.fromWidth;
		fromHeight = ins.fromHeight;
		toWidth = ins.toWidth;
		toHeight = ins.toHeight;
		scaleX = ins.scaleX;
		scaleY = ins.scaleY;
	}
	
	public void set(InsScale ins) {
		if(null == ins){
			return;
		}
		
		reset();
		
		len = ins.getLen();		//动画指令长度
		picID = ins.getPicID();		//动画图片
		width = ins.getWidth();		//图片宽度
		height = ins.getHeight();	//图片高度
		soundID = ins.getSoundID();	//声音
		soundStart = ins.getSoundStart();	//声音起点
		soundEnd = ins.getSoundEnd();		//声音终点
		duration = ins.getDuration();		//单位毫秒
		x = ins.getX();
		y = ins.getY();
		fromWidth = ins.getFromWidth();		 
		fromHeight = ins.getFromHeight();
		toWidth = ins.getToWidth();
		toHeight = ins.getToHeight();
		scaleX = ins.getScaleX();
		scaleY = ins.getScaleY();
	}

	@Override
	public int getDuration(JniDmplayer jni) {
		return duration;
	}

	@Override
	public void initAnim(JniDmplayer jni) {
		mCurIndex = 0;
	
		mCurPicId = picID;
		mIsPicChange = true;
		
		setIsInsEnd(false);
		
		changeSoundId(soundID, soundStart, soundEnd);
		
		setIsTranslate(true);
	
		// Each factor is target size over picture size. For example, width 200, fromWidth 100 and
		// toWidth 300 give 0.5 and 1.5, and the run starts at 0.5.
		mScaleFromWidth = (float)fromWidth/width;
		mScaleFromHeight = (float)fromHeight/height;
		mScaleToWidth = (float)toWidth/width;
		mScaleToHeight = (float)toHeight/height;
		mScaleX = mScaleFromWidth;
		mScaleY = mScaleFromHeight;
		calcHaveSound();
	}

	@Override
	public void changeMatrix() {
	
		// initAnim sets mIsTranslate, so the translate matrix is built on the first frame of each
		// run and reused on later frames.
		if(mIsTranslate){
			setIsTranslate(false);
			mMatrixTranslate.setTranslate(x + mOffsetX, y + mOffsetY);
		}
		
		// The last frame snaps to the exact end factors. Earlier frames step by mCurIndex/mCount:
		// with mCount 10 and the factors above, frame 4 gives 0.5 + 0.4 × 1.0 = 0.9 and frame 8
		// gives 1.3.
		if(mCurIndex >= (mCount - 1)){
			
			mScaleX =mScaleToWidth;
			mScaleY =mScaleToHeight;			
		}
		else{
			
			// When the start and end sizes are equal, the factor keeps the value initAnim gave it.
			if(toWidth != fromWidth){
				mScaleX = mScaleFromWidth +(((float)mCurIndex)/mCount) *(mScaleToWidth - mScaleFromWidth);
			}
			
			if(toHeight != fromHeight){
				mScaleY = mScaleFromHeight + (((float)mCurIndex)/mCount)*(mScaleToHeight - mScaleFromHeight);			
			}
		}	

		// The pivot is the offset (scaleX, scaleY) added to the picture's position and the track
		// offset.
		mMatrix.setScale(mScaleX, mScaleY, scaleX + x + mOffsetX, scaleY + y + mOffsetY);
		// mMatrix = scale × translate, so points are first moved to (x, y) and then scaled about
		// (scaleX, scaleY) taken from there, as the rotate instruction does with its pivot.
		mMatrix.setConcat(mMatrix, mMatrixTranslate);
	}
	
	@Override
	public void calcHaveSound() {
		if(soundID >= 0){
			setIsHaveSound(true);
		}
	}
}
