/*
 * Waits for time milliseconds and draws nothing. Its only state is the length and the time, and
 * initAnim just restarts the index and clears the end flag.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.dmplayer.engine.InsWait;
import com.dortevio.dmplayer.engine.JniDmplayer;

public class InsWaitEx extends UninstantIns {
	
	int len; 	//动画指令的长度,单位为字节
	int time;	//单位为毫秒
	
	public void set(InsWaitEx ins){
		if(null == ins){
			return;
		}
		
		reset();
		
		len = ins.len;
		time = ins.time;
	}
	
	public void set(InsWait ins) {
		if(null == ins){
			return;
		}
		
		reset();
		
		len = ins.getLen();
		time = ins.getTime();
	}

	@Override
	public int getDuration(JniDmplayer jni) {
		// The wait length comes straight from the instruction, with no frame rounding.
		return time;
	}

	@Override
	public void initAnim(JniDmplayer jni) {
		mCurIndex = 0;
		setIsInsEnd(false);
	}

	@Override
	public void draw(Canvas c, Paint paint) {
	}	
}
