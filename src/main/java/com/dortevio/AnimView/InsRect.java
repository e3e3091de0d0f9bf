/*
 * Rectangle instruction. The CmdRect's bounds, thickness and color are copied into a Rect and
 * fields at construction, and both draws use those copies. Only the duration is read from the
 * command on each getTime call. The timed draw runs the base draw, then draws the full rectangle.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dortevio.learning.miaohong.CmdRect;
import com.dortevio.learning.miaohong.Util;

public class InsRect extends Ins {
	private CmdRect cmdRect;
	private Rect rect;
	private int thickness;
	private int color;
	private Bitmap bmp;

	public InsRect(CmdRect rect, Bitmap bmp) {
		this.cmdRect = rect;
		this.bmp = bmp;
		if (this.cmdRect != null) {
			this.rect = new Rect(cmdRect.getLeft(), cmdRect.getTop(),
					cmdRect.getRight(), cmdRect.getBottom());
			this.thickness = cmdRect.getThickness();
			this.color = cmdRect.getColor();
		}
	}

	public InsRect(CmdRect rect) {
		this(rect, null);
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		// A null command leaves rect null, so nothing is drawn and the paint is left unchanged.
		if (rect != null) {
			paint.setStrokeWidth(thickness);
			paint.setColor(color);
			canvas.drawRect(rect, paint);
		}
	}

	@Override
	protected int getTime() {
		return cmdRect != null ? cmdRect.getTime() : 0;
	}

	@Override
	public String toString() {
		return "ImplAnimRect [rect=" + cmdRect + "]";
	}

	@Override
	protected void draw(Canvas canvas, Paint paint, long timeGone) {
		super.draw(canvas, paint, timeGone);
		draw(canvas, paint);
	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsRect", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}

}
