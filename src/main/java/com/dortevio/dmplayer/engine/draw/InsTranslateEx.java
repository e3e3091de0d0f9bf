/*
 * Moves one picture along a straight line from (fromX, fromY) to (toX, toY) over the instruction's
 * frames, adding the track offset. It loads its fields through set, starts its picture and sound
 * in initAnim, and then builds a translate matrix each frame in changeMatrix.
 */
package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.engine.InsTranslate;
import com.dortevio.dmplayer.engine.JniDmplayer;

public class InsTranslateEx extends UninstantIns {
	
	int len;
	int picID;
	int width;
	int height;
	int soundID;
	int soundStart;
	int soundEnd;
	int duration;
	int fromX;
	int fromY;
	int toX;
	int toY;	
	
	public void set(InsTranslateEx ins){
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
		fromX = ins.fromX;
		fromY = ins.fromY;
		toX = ins.toX;
		toY = ins.toY;
	}
	
	public void set(InsTranslate ins) {
		if(null == ins){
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
		fromX = ins.getFromX();
		fromY = ins.getFromY();
		toX = ins.getToX();
		toY = ins.getToY();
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
		calcHaveSound();
	}

	@Override
	public void changeMatrix() {
		// There are mCount - 1 steps, so index 0 is the start. Going from 0 to 90 over 10 frames,
		// index 3 gives 30.
		float x = fromX + (float)(toX - fromX)*mCurIndex/(mCount - 1);
		float y = fromY + (float)(toY - fromY)*mCurIndex/(mCount - 1);
		// The last frame takes the exact target. When mCount is 1 the division above gives NaN,
		// and this step replaces it.
		if (mCurIndex == mCount -1) {
			x = toX;
			y = toY;
		}
		
		mMatrix.setTranslate(x + mOffsetX, y + mOffsetY);
	}

	
	@Override
	public void calcHaveSound() {
		if(soundID >= 0){
			setIsHaveSound(true);
		}
	}
}
