/*
 * Clear-screen instruction. It stores the length, the isDrawBg value and a time, copied after
 * reset from another instance or an InsCls. draw fills the canvas's current clip with white.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dortevio.dmplayer.engine.InsCls;

public class InsClsEx extends InstantIns {

	int len;			// 指令长
	
	int isDrawBg;		// 是否回复背景
	int time;			// 清屏又续续的时间
	
	public void set(InsClsEx ins) {
		
		if (null == ins) {
			return;
		}
		
		reset();
		
		len = ins.len;
		isDrawBg = ins.isDrawBg;
		time = ins.time;
	}
	
	public void set(InsCls ins) {

		if (null == ins) {
			return;
		}

		reset();

		len = ins.getLen();
		isDrawBg = ins.getIsDrawBg();
		time = ins.getTime();
	}
	
	/**
	 * Only the canvas is used here, so the result is the same whatever isDrawBg and time hold.
	 */
	public void draw(Canvas canvas, Paint paint) {

		canvas.save();
		canvas.drawColor(Color.WHITE);
		canvas.restore();
	}
}
