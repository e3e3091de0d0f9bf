/*
 * Plays one frame-animation instruction in which each EleFrame supplies a picture ID and an
 * optional sound segment, all drawn at the fixed x,y position plus the view offset. Fields are
 * filled by one of the set methods, and initAnim then prepares playback state. After that,
 * increaseIndex advances mCurIndex once per tick and decides from endMode whether the instruction
 * has ended. When a sound finishes, soundStatusListener sets the stop flag, and getIsSoundStop
 * reads that flag to decide sound-based endings.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Bitmap;
import android.util.Log;

import com.dortevio.dmplayer.constant.DmConstant;
import com.dortevio.dmplayer.engine.EleFrame;
import com.dortevio.dmplayer.engine.InsFrame;
import com.dortevio.dmplayer.engine.JniDmplayer;
import com.dortevio.dmplayer.engine.sound.ISoundStatusListener;
import com.dortevio.dmplayer.tool.CopyHelper;

/** 
   CInsFrameEx
   非即时指令
   ins_Frame
*/
public class InsFrameEx extends UninstantIns {
	
	int len;      // 数据长度
	int x;        // X坐标
	int y;        // Y坐标
	int frameSpeed; // 播放速度
	int frameCount; // 播放画面帧数
	EleFrame[] pEleFrame; // 帧序列，每帧包含图片和声音
	int endMode;    // 终止模式，1声音终止时结束,2画面播完时结束,3画面播完或声音终止时结束,4画面和声音都播完时结束
	
	/**
	 * 赋值
	 */
	public void set(InsFrameEx insEx){
		if(null == insEx){
			return;
		}
		
		reset();
		this.len = insEx.len;
		this.x = insEx.x;        // X坐标
		this.y = insEx.y;        // Y坐标
		this.frameSpeed = insEx.frameSpeed; // 播放速度
		this.frameCount = insEx.frameCount; // 播放画面帧数
		this.endMode = insEx.endMode;    // 终止模式
		
		this.pEleFrame = CopyHelper.copyEleFrameArray(insEx.pEleFrame);
		
	}
	
	public void set(InsFrame ins){
		if(null == ins){
			return;
		}
		
		reset();
		this.len = ins.getLen();
		this.x = ins.getX();        // X坐标
		this.y = ins.getY();        // Y坐标
		this.frameSpeed = ins.getFrameSpeed(); // 播放速度
		this.frameCount = ins.getFrameCount(); // 播放画面帧数
		this.endMode = ins.getEndMode();    // 终止模式
		
		this.pEleFrame = CopyHelper.copyEleFrameArray(ins.getpEleFrame());
	}

	public int getDuration(JniDmplayer jni) {
		// FRAME_RATE is the per-frame time in milliseconds, so 20 frames at 40 ms gives 800.
		return (frameCount * DmConstant.FRAME_RATE);
	}

	/**
	 * 初始化，重写父类中的方法
	 */
	@Override
	public void initAnim(JniDmplayer jni) {
		mCurIndex = 0;
		setIsSoundStop(false); // 用来判断声音
		setIsTranslate(true);
		setIsInsEnd(false);
		// 每帧的播放时间
		if(frameSpeed > 0){  
			// Converts frames per second into milliseconds per frame, rounding up, so 30 gives
			// ceil(33.33) = 34. A value of zero or less leaves the shared static value unchanged.
			DmConstant.FRAME_RATE = (int)Math.ceil(1000.0/frameSpeed);
		}
		
		calcHaveSound();
		
		// After an earlier partial recycle, passes the recycled count to onReload so those bitmaps
		// can be restored.
		if(getIsRecyclePartBmp()){
			mInterface.onReload(getRecycledNum());
		}
	}

	/**
	 * 设置 mCurPicId
	 */
	public boolean changePicId(int frameIndex) {
		mCurPicId = (pEleFrame[frameIndex]).getPicID();
		mIsPicChange = true;// 图片ID已经改变
		return mIsPicChange;
	}

	/**
	 * 根据 mCurPicId 设置 mBitmap
	 */
	public void changeBitmap(JniDmplayer jni) {
		super.changeBitmap(jni);
		setIsTranslate(true); // 更新translate
	}
	
	/**
	 * 根据 mCurSoundId 设置 mRunSoundId
	 */
	public void changeSound() {
		int soundId = pEleFrame[mCurIndex].getSoundID();
		changeSoundId(soundId, 
				pEleFrame[mCurIndex].getSoundStart(), 
				pEleFrame[mCurIndex].getSoundEnd());

		// A negative ID means the frame has no sound. The change flag is cleared so the sound
		// starts only once, played with a loop count of 1.
		if(mIsSoundChange && soundId >=0 ){	
			mRunSoundId = soundId;
			setIsSoundChange(false);
			mInterface.onPlaySound(mRunSoundId, 
					1,
					mCurSoundStart,
					mCurSoundEnd,
					-1,
					soundStatusListener);
    	}
	}

	public void changeMatrix() {
		// 基于mOffsetX和mOffsetY的位置
		if(mIsTranslate){
			setIsTranslate(false);
			mMatrix.setTranslate(x+mOffsetX, y+mOffsetY);	
		}
	}
	
	public int increaseIndex(JniDmplayer jni, int skipIndex){
		skipFrame(skipIndex); // 跳帧
		
		// Any value outside 1 to 4 is logged and then replaced for good in this instance with the
		// draw-and-sound mode.
		if(endMode>4||endMode<1){
			Log.w("DmplayerView", "InsFrameEx-->set endMode="+endMode);
			endMode = DmConstant.END_MODE_DRAW_AND_SOUND;
		}
		
		switch(endMode){
		// If sound is still playing on the last frame, the index is held there until the sound
		// stops.
		case DmConstant.END_MODE_SOUND: 
			// 声音终止时结束
			if( getIsSoundStop() ) { 
				setIsInsEnd(true);
			} else if( !getIsSoundStop() && mCurIndex == mCount - 1 ){ // 有声音，正在播放，停留在最后一帧
				
			} else {
				
				mCurIndex++;// 下一帧
			}
			break;
			
		case DmConstant.END_MODE_DRAW: // 画面播完时结束
			if(mCurIndex == mCount - 1) {  // 最后一帧，退出 
			
				if(!getIsSoundStop()) { 
					mInterface.onStopSound(mCurSoundId);
				}
				setIsInsEnd(true);
			} else {
				mCurIndex++;// 下一帧
			}
			break;
			
		case DmConstant.END_MODE_DRAW_OR_SOUND: // 画面播完或声音终止时结束
			// Ends at the last frame or as soon as the sound stops, and stops any sound that is
			// still playing.
			if (mCurIndex == mCount - 1 || getIsSoundStop()) { // 声音终止时直接结束
				if(!getIsSoundStop()) { 
					mInterface.onStopSound(mCurSoundId);
				}
				setIsInsEnd(true);
			} else {
				mCurIndex++;
			}
			
			break;
			
		case DmConstant.END_MODE_DRAW_AND_SOUND: // 画面和声音都播完时结束
					
			if ( mCurIndex == mCount - 1 && getIsSoundStop() ) {
				setIsInsEnd(true);
			} else if( mCurIndex == mCount - 1 && !getIsSoundStop() ) { // 有声音，正在播放
				
			} else {
				mCurIndex++;// 下一帧
			}
			
			break;
		}
		
		if(mIsDraw && getIsInsEnd()){
			mInterface.onEnd();
		} else if( mIsDraw && (mCount - mCurIndex) == 5){
			mInterface.onReadNext();
		} 
		
		// 及时回收
		if( (mCurIndex > 50 ) && (mCurIndex%50 == 2) ){
			setIsRecyclePartBmp(true);
			int recycleNum = mCurIndex - mCurIndex%50;
			setRecycledNum(recycleNum);
			recyclePartBmp(recycleNum);
		}
		
		return mCurIndex;
	}

	
	public void reloadPartBmp(JniDmplayer jni, int endIndex) {
		if(endIndex==0 || jni == null ) return;
		if(jni != null && !jni.isInitSucceed()) return;
		
		// An endIndex of -1 reloads up to index 50. Loading starts at index 5, and each
		// changePicId call also overwrites mCurPicId.
		int end = 50;
		if(endIndex != -1) {
			end = endIndex;
		}
		Bitmap bmp = null;
		for(int index=5; index<end; ++index){
			changePicId(index);
			bmp = getBitmap(jni);
			addBmp(index, bmp);
		}
	}
	
	// 计算是否具有声音, 设置mIsHaveSound
	public void calcHaveSound(){
		boolean isHaveSound = false;
		int soundID = 0;
		// Only the first frameCount entries are checked, and a single non-negative soundID is
		// enough.
		for(int i = 0; i < frameCount; i++){
			soundID = (pEleFrame[i]).getSoundID();
			if( soundID >= 0 ){
				isHaveSound = true;
				break;
			}
		}
		setIsHaveSound(isHaveSound);
	}
	
	public boolean getIsSoundStop(){
		// Without sound this always returns true, so sound-based end rules fall back to the frame
		// rules.
		return (mIsHaveSound && mIsSoundStop || !mIsHaveSound);
	}
	
	private void setIsSoundStop(boolean isSoundStop){
		 mIsSoundStop = isSoundStop;
	}
	
	
	ISoundStatusListener soundStatusListener = new ISoundStatusListener(){
    	public void onSoundStop(){
    		setIsSoundStop(true);	
    	}
    };
}
