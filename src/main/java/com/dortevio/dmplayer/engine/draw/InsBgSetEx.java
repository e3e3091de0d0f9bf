/*
 * Background-setting instruction. set copies the picture id, flag and position. changeBitmap
 * decodes the picture bytes that the jni returns for bgID, and draw paints the result at (x, y).
 * getData exports the bitmap, flag and rectangle into a BackgroundData.
 */
package com.dortevio.dmplayer.engine.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dortevio.dmplayer.engine.BinData;
import com.dortevio.dmplayer.engine.InsBgSet;
import com.dortevio.dmplayer.engine.JniDmplayer;

public class InsBgSetEx extends InstantIns {

	int len;				// 指令长
	int bgID;				// 背景图片 ID
	int flag;				// 当绘制到此背景时的控制方式
	
	int x;
	int y;
	
	Bitmap mCurBmp = null;
	
	/**
	 * Every set clears this, so a reused instance is treated as not yet saved.
	 */
	private boolean mIsBgSaved = false;
	
	public void set(InsBgSetEx ins) {
		
		if (null == ins) {
			return;
		}
		
		reset();
		
		len = ins.len;
		bgID = ins.bgID;
		flag = ins.flag;
		
		x = ins.x;
		y = ins.y;
		
		mCurBmp = null;
		
		mIsBgSaved = false;
	}
	
	public void set(InsBgSet ins) {
		
		if (null == ins) {
			return;
		}
		
		reset();
		
		len = ins.getLen();
		bgID = ins.getBgID();
		flag = ins.getFlag();
		
		x = ins.getX();
		y = ins.getY();
		
		mCurBmp = null;
		
		mIsBgSaved = false;
	}
	
	public void changeBitmap(JniDmplayer jni) {

		// Decodes a new bitmap on every call; the bytes for bgID must be present.
		BinData binData = jni.getPic(bgID);
		mCurBmp = BitmapFactory.decodeByteArray(binData.getpData(), 0, binData.getpData().length);
	}
	
	public void draw(Canvas canvas, Paint paint) {
		// flag is passed to Canvas.save as its save flags.
		canvas.save(flag);

		if (mCurBmp != null) {
			canvas.drawBitmap(mCurBmp, x, y, paint);
		}
		canvas.restore();
	}
	
	public int getFlag() {
		return flag;
	}
	
	public Bitmap getBgBitmap() {
		return mCurBmp;
	}

	public void setIsBgSaved(boolean isBgSaved) {
		mIsBgSaved = isBgSaved;
	}
	
	public boolean getIsBgSaved() {
		return mIsBgSaved;
	}
	
	/**
	 * Fills the given BackgroundData, or a new one if null. changeBitmap must have produced a
	 * bitmap, since its size is read. Example: x 10, y 20 and a 100x50 bitmap give the rect (10,
	 * 20, 110, 70).
	 */
	public BackgroundData getData(BackgroundData data) {
		if (null == data) {
			data = new BackgroundData();
		}
		
		data.setFlag(flag);
		data.setBitmap(mCurBmp);
		
		Rect rt = new Rect(x, y, x + mCurBmp.getWidth(), y + mCurBmp.getHeight());
		data.setRect(rt);
		
		return data;
	}
}
