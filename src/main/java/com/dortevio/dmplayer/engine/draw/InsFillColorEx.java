/*
 * Fill-color instruction. It stores the length, a color and a hold time, copied after reset from
 * another instance or an InsFillColor. draw fills the canvas's current clip with that color.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.dmplayer.engine.InsFillColor;

public class InsFillColorEx extends InstantIns {

	int len;				// 指令长度
	
	int color;				// 要填充的颜色
	int time;				// 填充后静止的时间
	
	public void set(InsFillColorEx ins) {
		
		if (null == ins) {
			return;
		}
		
		reset();
		
		len = ins.len;
		color = ins.color;
		time = ins.time;
	}
	
	public void set(InsFillColor ins) {

		if (null == ins) {
			return;
		}

		reset();

		len = ins.getLen();
		color = ins.getColor();
		time = ins.getTime();
	}
	
	public void draw(Canvas canvas, Paint paint) {
		
		canvas.save();
		// color is read as an ARGB int, the form that drawColor expects.
		canvas.drawColor(color);
		canvas.restore();
	}
}
