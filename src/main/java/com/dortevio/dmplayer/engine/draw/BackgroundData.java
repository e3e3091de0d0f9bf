/*
 * Holds one background picture with its placement rectangle, a control flag, and the courseware
 * width and height used to test for full-screen cover. setBitmap keeps its own copy made by
 * Bitmap.createBitmap. recycle frees that copy and drops the rectangle.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BackgroundData {

	private Bitmap bitmap;			// 图片
	private Rect	rect;			// 位置及大小
	private int width = 0;			// 当前课件的宽		
	private int height = 0;			// 当前课件的高
	private int	flag;
	
	public BackgroundData() {

		width  = 1024;
		height = 720;
	}
	
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		rect = null;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public void setFlag(int f) {
		flag = f;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bmp) {
		bitmap = Bitmap.createBitmap(bmp);
	}
	
	public Rect getRect() {
		return rect;
	}

	/**
	 * Reuses one Rect and copies the given values into it, so later changes to the caller's Rect
	 * do not affect it.
	 */
	public void setRect(Rect rt) {
		if (null == rect) {
			rect = new Rect();
		}
		rect.set(rt);
	}
	
	/**
	 * Reads rect without a null check, so setRect must be called whenever a bitmap is set.
	 * Example: with the default 1024x720, a rect of (0,0,1024,768) counts as full screen, but
	 * (0,10,1024,768) does not.
	 */
	public boolean getIsAllScreen() {
		if (bitmap != null 
				&& rect.left == 0 && rect.top == 0 
				&& rect.width() >= width  && rect.height() >= height) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setWH(int w, int h) {
		width  = w;
		height = h;
	}
}
