/*
 * Alpha-fade instruction. set copies the fields from another InsAlpahEx or an InsAlpah. initAnim
 * rewinds to frame 0, selects picID, registers the sound and requests a translation. changeMatrix
 * then applies the position once, and draw paints the current bitmap with alpha interpolated
 * across the frames.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.dmplayer.engine.InsAlpah;
import com.dortevio.dmplayer.engine.JniDmplayer;

public class InsAlpahEx extends UninstantIns {

	int len;					// 指令长
	
	int picID;					// 图片 ID
	int width;					// 宽度
	int height;					// 高度

	int soundID;				// 音效 ID
	int soundStart;				// 起始时间
	int soundEnd;				// 结束时间
	
	int duration;				// 时间
	int x;						// 起始 x 坐标
	int y; 						// 起始 y 坐标
	int fromAlpha;				// 开始透明度
	int toAlpha;				// 结束透明度

	
	public void set(InsAlpahEx ins) {
		
		if (null == ins) {
			return;
		}
		
		// reset first clears the old progress and sound flags, and frees the frames this instance
		// had stored.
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
		
		fromAlpha = ins.fromAlpha;
		toAlpha = ins.toAlpha;
	}
	
	public void set(InsAlpah ins) {
		
		if (null == ins) {
			return;
		}

		reset();
		
		len = ins.getLen();
		picID = ins.getPicID();
		width = ins.getWidth();
		height = ins.getHeight();
		
		soundID = ins.getSoundID();
		soundStart = ins.getSoundStart();
		soundEnd = ins.getSoundEnd();
		
		duration = ins.getDuration();
		x = ins.getX();
		y = ins.getY();
		
		fromAlpha = ins.getFromAlpha();
		toAlpha = ins.getToAlpha();
	}
	
	public int getDuration(JniDmplayer jni) {
		return duration;
	}
	
	public void initAnim(JniDmplayer jni) {
		
		mCurIndex = 0;
		
		mCurPicId = picID;
		mIsPicChange = true;
		
		setIsInsEnd(false);
		
		changeSoundId(soundID, soundStart, soundEnd);
		setIsTranslate(true);
		
		calcHaveSound();
	}
	
	/**
	 * Runs once per translate request. setConcat multiplies the translation onto the existing
	 * mMatrix, so each request adds to what is already there.
	 */
	public void changeMatrix() {
		if (mIsTranslate) {
			setIsTranslate(false);
			
			mMatrixTranslate.setTranslate(x + mOffsetX, y + mOffsetY);
			mMatrix.setConcat(mMatrix, mMatrixTranslate);
		}
	}
	
	public void draw(Canvas canvas, Paint paint) {

		canvas.save();
		int alphaOld = paint.getAlpha();
		// 按当前帧在总帧数中的比例插值透明度
		int alphaNew = fromAlpha + (int)((toAlpha - fromAlpha) * ((float)mCurIndex/mCount));
		// Example: fromAlpha 0, toAlpha 255, mCount 10 and mCurIndex 5 give 0 + (int)(255 * 0.5) =
		// 127. The last frame, 9, gives 229, not 255.
		paint.setAlpha(alphaNew);
		if (mCurBmp != null && !mCurBmp.isRecycled()) {
			canvas.drawBitmap(mCurBmp, mMatrix, paint);
		}
		canvas.restore();
		
		// The paint comes from the caller, so its alpha is put back.
		paint.setAlpha(alphaOld);
	}
	
	/**
	 * A negative soundID leaves the flag as it was rather than clearing it.
	 */
	public void calcHaveSound() {
		if (soundID >= 0) {
			setIsHaveSound(true);
		}
	}	
	
	public int getSoundStart() {
		return soundStart;
	}

	public int getSoundEnd() {
		return soundEnd;
	}
	
}
