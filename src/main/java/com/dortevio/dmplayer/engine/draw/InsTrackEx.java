/*
 * Moves one nested element instruction along one of several recorded tracks. On the first initAnim
 * the element is decoded from addrIns through jni and parserInst, and it is kept in insReal.
 * Loading, bitmap, sound and draw calls are passed on to it, while the track adds a per-frame
 * position offset and its own per-frame sounds. randLine is picked again on each initAnim and
 * selects which track drives the frame count, duration and positions. So initAnim must run before
 * calcFrameCount, getDuration and increaseIndex. endMode then decides whether the end waits on the
 * last frame, on the sound stopping, or on both.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.dortevio.dmplayer.constant.DmConstant;
import com.dortevio.dmplayer.engine.BinData;
import com.dortevio.dmplayer.engine.EleTrack;
import com.dortevio.dmplayer.engine.InsTrack;
import com.dortevio.dmplayer.engine.JniDmplayer;
import com.dortevio.dmplayer.engine.sound.ISoundStatusListener;
import com.dortevio.dmplayer.tool.CopyHelper;
import com.dortevio.dmplayer.tool.Util;

public class InsTrackEx extends UninstantIns {
	
	int len; 			
	int frameSpeed; 	//关键帧执行速度，帧/秒
	int lineCount; 		//元素运动路线条数
	int []pLineLen; 	//元素运动路线帧数
	EleTrack []pEleTrack;	//运动路线
	int endMode;		//终止模式
	int addrIns;		//待运动的元素-指令解压缩后的地址
	
	/**
	 * Makes decoding happen once per loaded track; set and reset clear it, so the next initAnim
	 * decodes the element again.
	 */
	private boolean isDecompress = false;
	BaseIns insReal = null;
	/**
	 * Index into pEleTrack of the track used for this run; it is 0 until initAnim picks one.
	 */
	int randLine = 0;
	
	public void set(InsTrackEx ins){
		if(null == ins){
			return;
		}
		
		reset();
		
		len = ins.len; 			
		frameSpeed = ins.frameSpeed; 	//关键帧执行速度，帧/秒
		lineCount = ins.lineCount; 		//元素运动路线条数
		endMode = ins.endMode;	
		addrIns = ins.addrIns;	
		pLineLen = CopyHelper.copyIntBufferData(ins.pLineLen);
		pEleTrack = CopyHelper.copyEleTrackArray(ins.pEleTrack);
		
		isDecompress = false;
		insReal = null;
		randLine = 0;
	}
	
	public void set(InsTrack ins) {
		if(null == ins){
			return;
		}
		
		reset();
		
		len = ins.getLen(); 			
		frameSpeed = ins.getFrameSpeed(); 	//关键帧执行速度，帧/秒
		lineCount = ins.getLineCount(); 		//元素运动路线条数
		endMode = ins.getEndMode();	
		addrIns = ins.getAddrIns();	
		pLineLen = CopyHelper.copyIntBufferData(ins.getpLineLen());
		pEleTrack = CopyHelper.copyEleTrackArray(ins.getpEleTrack());
	}
	@Override
	public void reset(){
		super.reset();
		pLineLen = null;
		pEleTrack = null;
		isDecompress = false;
		insReal = null;
		randLine = 0;
		mIsSoundStop = false;
	}
	
	@Override
	public void recycle(){
		super.recycle();
		if(insReal != null){
			insReal.recycle();
		}	
	}

	@Override
	public int getDuration(JniDmplayer jni) {
		// Frame count times the per-frame milliseconds set in initAnim. At 25 frames per second a
		// 40-frame track gives 40 × 40 = 1600 ms.
		return pEleTrack[randLine].getFrameCount() * DmConstant.FRAME_RATE;
	}

	@Override
	public void initAnim(JniDmplayer jni) {
		mCurIndex = 0;
		// Every later pEleTrack[randLine] lookup uses this choice until the next initAnim.
		randLine = Util.getRandomNum(lineCount);
		if(!isDecompress){
			isDecompress = true;
			InstructionsEx ins = new InstructionsEx();
			ins.set(jni.getInstructionsByAddr(addrIns));

			if(ins != null){
				insReal = null;
				// parserInst returns null for a type and code it does not know, and then insReal
				// stays null.
				insReal = parserInst(ins);
				if(insReal != null){
					// The element gets the same callbacks, so its sound and end reports reach the
					// same listener.
					insReal.setInterface(mInterface);
				}
			}
		}
		
		if(insReal != null){
			insReal.initAnim(jni);
		}
		else{
			Log.e("Test", "InsTrackEx-->initAnim insReal is null");
		}

		calcHaveSound();		
		setIsSoundStop(false);
		setIsInsEnd(false);
		// FRAME_RATE is a static field, so this changes the per-frame milliseconds for every
		// instruction that reads it. It uses integer division before ceil, so 30 frames per second
		// gives 33.
		DmConstant.FRAME_RATE = (int)Math.ceil(1000/frameSpeed);
	}

	@Override
	public boolean setInterface(InsAnimInterface cbFun) {
		// The track keeps the callbacks for its own end, and hands them to insReal once it exists
		// (initAnim). false tells the caller that insReal has none yet.
		if(cbFun == null)
			return false;
		
		mInterface = cbFun;
		if(insReal != null){
			insReal.setInterface(cbFun);
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public void calcFrameCount(JniDmplayer jni) {
		if(insReal != null){
			insReal.calcFrameCount(jni);
		}
		// The track's frame count is set after the element computes its own, so the track's count
		// is the one this instruction keeps.
		setFrameCount(pEleTrack[randLine].getFrameCount());
	}
	@Override
	public int getFrameCount() {
		return pEleTrack[randLine].getFrameCount();
	}
	@Override
	public boolean changePicId(int index) {
		return insReal.changePicId(index);
	}
	@Override
	public void changeSound() {
		// The track can give a sound for each frame; a sound is started only when a change is
		// flagged and its id is not negative.
		int curSoundId = pEleTrack[randLine].getSoundID(mCurIndex);
		changeSoundId(curSoundId, pEleTrack[randLine].getSoundStart(mCurIndex), pEleTrack[randLine].getSoundEnd(mCurIndex));
		
		if(mIsSoundChange && (curSoundId >= 0)){
			mRunSoundId = curSoundId;
			setIsSoundChange(false);
			// The listener sets mIsSoundStop when this sound ends, and the sound end modes in
			// increaseIndex depend on that.
			mInterface.onPlaySound(mRunSoundId, 1, 
					mCurSoundStart, mCurSoundEnd, -1, soundStatusListener);
		}
		if(insReal != null){
			insReal.changeSound();
		}
	}
	@Override
	public void changeBitmap(JniDmplayer jni) {
		if(insReal != null){
			insReal.changeBitmap(jni);
		}
	}
	@Override
	public void changeMatrix() {
			if(insReal != null){
				// The element's matrix is built with the track's point for the current frame as
				// its offset.
				insReal.offset(pEleTrack[randLine].getX(mCurIndex), pEleTrack[randLine].getY(mCurIndex));
				insReal.changeMatrix();
			}
	}
	
	@Override
	public void loadBitmap(JniDmplayer jni) {
		if(insReal != null){
			insReal.loadBitmap(jni);
		}
	}
	
	@Override
	public void reloadPartBmp(JniDmplayer jni, int num) {
		insReal.reloadPartBmp(jni, num);
	}
	
	@Override
	public Bitmap getBitmap(JniDmplayer jni) {
		Bitmap bmp = null;
		mIsPicChange = false;
		// The picture id comes from the element's current frame, so insReal is cast to
		// UninstantIns here.
		BinData binData = jni.getPic(((UninstantIns)insReal).getCurPicId());
		if(binData != null && binData.getpData() != null){
			bmp = BitmapFactory.decodeByteArray(binData.getpData(), 0, binData.getpData().length);
		}
		return bmp;
	}
	@Override
	public void addBmp(int id, Bitmap bmp) {
		insReal.addBmp(id, bmp);		
	}

	@Override
	public void draw(Canvas c, Paint paint) {
		// The view draws on its own thread and may come between set, which drops the element,
		// and initAnim, which makes it again.
		BaseIns ins = insReal;
		if (ins != null) {
			ins.draw(c, paint);
		}
	}
	@Override
	public int increaseIndex(JniDmplayer jni, int skipFrameCount) {
		
		if(insReal != null){
			// The element advances first, then skipped frames are applied to the track's own
			// index.
			insReal.increaseIndex(jni, skipFrameCount);
		}
		skipFrame(skipFrameCount);
		
		switch(endMode){
		// Ends once the sound stops, and while the sound plays it holds on the last frame.
		case DmConstant.END_MODE_SOUND:		
			if(getIsSoundStop()){
				setIsInsEnd(true);
			}
			else if(!getIsSoundStop() && mCurIndex == mCount - 1){
				//do nothing
			}
			else{			
				mCurIndex++;		
			}
			break;
		case DmConstant.END_MODE_DRAW:		
			// Ends on the last frame and stops any sound still playing.
			if(mCurIndex == mCount - 1){
				if(mIsHaveSound && !mIsSoundStop){
					mInterface.onStopSound(mCurSoundId);
				}
				setIsInsEnd(true);				
			}
			else{
				mCurIndex++;		
			}
			break;
		case DmConstant.END_MODE_DRAW_OR_SOUND:
			if(mCurIndex == mCount - 1 || getIsSoundStop()){				
				if(mIsHaveSound && !mIsSoundStop){
					mInterface.onStopSound(mCurSoundId);
				}
				setIsInsEnd(true);
			}
			else{
				mCurIndex++;		
			}
			break;
		case DmConstant.END_MODE_DRAW_AND_SOUND:
			// Ends only when the last frame is reached and the sound has stopped; until the sound
			// stops it waits on the last frame.
			if(mCurIndex == mCount - 1 && getIsSoundStop()){
				if(mIsHaveSound && !mIsSoundStop){
					mInterface.onStopSound(mCurSoundId);
				}
				setIsInsEnd(true);
			}
			else if(mCurIndex == mCount - 1 && !getIsSoundStop()){
				//do nothing
			}
			else{
				mCurIndex++;		
			}
			break;
		default:
			break;
		}
		// Callbacks fire only when drawing is on. With mCount 20, onReadNext fires at index 15,
		// five frames before the end.
		if (mIsDraw && getIsInsEnd()) {
			mInterface.onEnd();
		} else if((mIsDraw && (mCount - mCurIndex) == 5)){//提前5帧读取下一步骤
			mInterface.onReadNext();
		}		
		return mCurIndex;
	}
	@Override
	public void setIsInsEnd(boolean isEnd){
		mIsInsEnd = isEnd;
		if(insReal != null){
			insReal.setIsInsEnd(isEnd);
		}
	}

	@Override
	public boolean getIsInsEnd() {
		// Once the element exists its end flag is the one read, and setIsInsEnd keeps both flags
		// in step.
		return insReal != null ? insReal.getIsInsEnd() : mIsInsEnd;
	}	
	
	/**
	 * Type 0 with codes 1 to 6 gives a single element, and code 6 nests another track. Type 1 with
	 * code 2 or 3 gives a group. Every other type and code gives null.
	 */
	private BaseIns parserInst(InstructionsEx ins) {
		BaseIns baseIns = null;

		int type = ins.getType();
		int code = ins.getCode();

		if (type == 0) {
			switch (code) {
			case 1: {// 不透明度变化

				baseIns = new InsAlpahEx();
				((InsAlpahEx) baseIns).set(ins.insAlpah);

			}
				break;
			case 2: {// 缩放

				baseIns = new InsScaleEx();
				((InsScaleEx) baseIns).set(ins.insScale);

			}
				break;
			case 3: {// 旋转

				baseIns = new InsRotateEx();
				((InsRotateEx) baseIns).set(ins.insRotate);

			}
				break;
			case 4: {// 运动

				baseIns = new InsTranslateEx();
				((InsTranslateEx) baseIns).set(ins.insTranslate);

			}
				break;
			case 5: {

				baseIns = new InsFrameEx();
				((InsFrameEx) baseIns).set(ins.insFrame);

			}
				break;
			case 6: {

				baseIns = new InsTrackEx();
				((InsTrackEx) baseIns).set(ins.insTrack);

			}
				break;
			default:
				break;
			}

		} else if (type == 1) {
			switch (code) {

			case 2:
			case 3:
				baseIns = new InsGroupEx();
				((InsGroupEx) baseIns).set(ins.insGroup);
				break;
			default:
				break;
			}

		} else if (type == 2) {
			switch (code) {
			default:
				break;
			}

		}	
		return baseIns;
	}
	
	@Override
	public void calcHaveSound() {
		boolean have = false;
		int soundId = 0;
		// Stops at the first frame of the chosen track with a sound id that is not negative.
		for(int i = 0; i < pEleTrack[randLine].getFrameCount(); i++){
			soundId = pEleTrack[randLine].getSoundID(i);
			if(soundId >= 0){
				have = true;
				break;
			}
		}
		setIsHaveSound(have);	
		if(insReal != null){
			insReal.calcHaveSound();
		}
	}
	@Override
	public boolean getIsSoundStop() {
		// A track with no sound counts as stopped, so the sound end modes end on frames alone.
		return ((mIsHaveSound && mIsSoundStop) || !mIsHaveSound);
	}
	private void setIsSoundStop(boolean stop){
		mIsSoundStop = stop;
	}
	ISoundStatusListener soundStatusListener = new ISoundStatusListener() {
		@Override
		public void onSoundStop() {
			setIsSoundStop(true);
		}
	};

	@Override
	public boolean getIsLoading() {
		// Before initAnim there is no element yet: reset runs while insReal is null.
		return insReal != null && insReal.getIsLoading();
	}

	@Override
	public void setIsLoading(boolean isLoading) { 
		if (insReal != null) {
			insReal.setIsLoading(isLoading);
		}
	}
}
