/*
 * Stands for an instruction that takes effect at once, with no frames to animate. Its duration is
 * one frame's milliseconds, and increaseIndex ends it on the first call.
 */
package com.dortevio.dmplayer.engine.draw;

import com.dortevio.dmplayer.constant.DmConstant;
import com.dortevio.dmplayer.engine.JniDmplayer;

public class InstantIns extends BaseIns {
	
	public boolean mIsDraw = false; //是否绘制
	
	@Override
	public int getDuration(JniDmplayer jni) { 
		return DmConstant.FRAME_RATE;
	}

	@Override
	public void calcFrameCount(JniDmplayer jni) {
	}

	@Override
	public void initAnim(JniDmplayer jni) {
		
	}

	@Override
	public void loadBitmap(JniDmplayer jni) {
		
	}
	
	public void changeBitmap(){
		
	}
	
	/**
	 * Asks for the next step before it reports the end, and always returns 1.
	 */
	public int increaseIndex(){
		mInterface.onReadNext();
		mInterface.onEnd();
		return 1;
	}

	@Override
	public boolean getIsDraw() {
		return mIsDraw;
	}

	@Override
	public void setIsDraw(boolean isDraw) {
		mIsDraw = isDraw;
	}
}
