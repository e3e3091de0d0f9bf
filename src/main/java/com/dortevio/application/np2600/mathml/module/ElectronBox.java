/*
 * Displays one fixed 8×8, read-only cell that cycles through three states: empty, a filled dot, or
 * a cross. click() advances the state, and setStatus() loads it from an integer or a string.
 * Painting draws the current state. The mathTag is kept as <value>n</value>, where n is the state
 * number.
 */
package com.dortevio.application.np2600.mathml.module;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;

/**
 * 用于显示科学符号的盒子类，尺寸固定为8*8
 */
public class ElectronBox extends BoxBasic {

	// 用来记符子当前显示
	// 0表示轨道上无粒子
	// 1表示只有一个黑点粒子
	// 2表示叉
	private int status = 0;
	
	public static final int STATUS_EMPTY = 0;
	public static final int STATUS_POINT = 1;
	public static final int STATUS_FORK = 2;
	
	/**
	 * A single paint object is reused for every draw; its style is reset at the start of each
	 * paint call.
	 */
	private CommonPaint mPaint;
	
	/**
	 * 默认元素尺寸：8*8
	 */
	public ElectronBox(HandleMathML handle) {
		super(handle);
		setEditable(false);
		setSize(8, 8);
		setminiSize(8, 8);
		// The starting tag matches the initial STATUS_EMPTY state.
		setMathTag("<value>0</value>");
		mPaint = new CommonPaint();
	}
	
	public boolean isElectronBox() {
		return true;
	}


	/**
	 * The mathTag is rewritten here to match the status. getMathML also rewrites it from the
	 * current status, so it does not wait for paint.
	 */
	public void paint(Canvas painter) {
		
		super.paint(painter);
		final int shapeW = 2;
		final int shapeH = 2;
		
		// Centers the 2×2 mark in the box; with x at 0 and width 8, shapeX is 0 + (8 − 2) / 2 = 3.
		int shapeX = (int) (x + (width - shapeW) / 2f);
		int shapeY = (int) (y + (height - shapeH) / 2f);
		
		// STROKE is set before the switch so the cross lines are stroked; only the dot case
		// switches to FILL.
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		switch (status) {
		case STATUS_POINT:
			mPaint.setStyle(CommonPaint.CommonStyle.FILL);
			painter.drawCircle(shapeX + shapeW / 2, shapeY + shapeH / 2, shapeW / 2, mPaint);
			// mathTag - <value>1</value>
			setMathTag("<value>1</value>");
			break;
		case STATUS_FORK:
			// The cross runs corner to corner across the whole box, not within the centered 2×2
			// mark.
			painter.drawLine(x, y, x + width, y + height, mPaint);
			painter.drawLine(x, y + height, x + width, y, mPaint);
			// mathTag - <value>2</value>
			setMathTag("<value>2</value>");
			break;
		default:
			//什么都不显示 // mathTag - <value>0</value>
			setMathTag("<value>0</value>");
			break;
		}
	}
	
	public void click() {
		// Cycles 0 → 1 → 2 → 0, wrapping back to empty after the cross.
		status++;
		if(status > STATUS_FORK) {
			status = STATUS_EMPTY;
		}
	}
	
	public void setStatus(int status) {
		switch (status) {
		case STATUS_EMPTY:
			this.status = STATUS_EMPTY;
			break;
		case STATUS_POINT:
			this.status = STATUS_POINT;
			break;
		case STATUS_FORK:
			this.status = STATUS_FORK;
			break;
		// Out-of-range values are stored as empty rather than rejected.
		default:
			this.status = STATUS_EMPTY;
			break;
		}
		
	}
	
	public void setStatus(String value) {
		// Non-numeric text makes Integer.parseInt throw a NumberFormatException.
		setStatus(Integer.parseInt(value));
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getMathML() {
		setMathTag("<value>" + status + "</value>");
		return mathTag;
	}

}
