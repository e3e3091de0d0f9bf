/*
 * Animated straight line. The constructors take coordinates, duration, thickness, color and an
 * optional bitmap, either directly or from a CmdLine, and build a point supplier along the segment
 * once. The timed draw asks that supplier for the end point at the elapsed fraction of the
 * duration, draws up to that point and places the bitmap there. The untimed draw always draws the
 * full segment.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dortevio.learning.miaohong.CmdLine;
import com.dortevio.learning.miaohong.Util;

public class InsLine extends Ins {
	protected float startX;
	protected float startY;
	protected float stopX;
	protected float stopY;
	protected int time;
	private int thickness;
	private int type;
	private int color;
	protected Bitmap bmp;
	protected CmdLine line;
	private IObtainPoint obtainPoint;

	public InsLine(float startX, float startY, float stopX, float stopY,
			int time, int thickness, int type, int color, Bitmap bmp) {
		this.startX = startX;
		this.startY = startY;
		this.stopX = stopX;
		this.stopY = stopY;
		this.time = time;
		this.thickness = thickness;
		this.type = type;
		this.color = color;
		this.bmp = bmp;
		// Only a positive duration calls setRetain(true); zero or a negative value leaves the base
		// default.
		if (this.time > 0) {
			setRetain(true);
		}
		obtainPoint = new LineObtainPoint(startX, startY, stopX, stopY);
	}

	public InsLine(float startX, float startY, float stopX, float stopY,
			int time, Bitmap bmp) {
		// Short form with thickness 1, type 0 and red.
		this(startX, startY, stopX, stopY, time, 1, 0, Color.RED, bmp);
	}

	public InsLine(CmdLine line, Bitmap bmp) {
		this(line.getStartX(), line.getStartY(), line.getEndX(), line.getEndY(),
				line.getTime(), line.getThickness(), line.getType(),
				line.getColor(), bmp);
	}

	public InsLine(CmdLine line) {
		this(line, null);
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		paint.setStrokeWidth(thickness);
		paint.setColor(color);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	@Override
	protected int getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "InsLine [startX=" + startX + ", startY=" + startY + ", stopX="
				+ stopX + ", stopY=" + stopY + ", time=" + time
				+ ", thickness=" + thickness + ", type=" + type + ", color="
				+ color + "]";
	}

	@Override
	protected void draw(Canvas canvas, Paint paint, long timeGone) {
		// Once the duration has passed, the full line is drawn with this line's own thickness
		// and color.
		if (timeGone >= getTime()) {
			log(" timeGone = " + timeGone);
			paint.setStrokeWidth(thickness);
			paint.setColor(color);
			canvas.drawLine(startX, startY, this.stopX, this.stopY, paint);
		} else {
			paint.setStrokeWidth(thickness);
			paint.setColor(color);
			// This branch only runs while timeGone is below the duration, so a duration of 0 never
			// reaches the division. With time 400 and timeGone 100 the rate is 0.25, which goes to
			// the point supplier.
			float rate = 1.0F * timeGone / getTime();
			// end point of the partially drawn line at this moment
			float stopX = obtainPoint.getX(rate);
			float stopY = obtainPoint.getY(rate);
			canvas.drawLine(startX, startY, stopX, stopY, paint);
			if (bmp != null) {
				// The bitmap's bottom-left corner sits on the moving end point, so the picture
				// appears just above the tip of the line.
				canvas.drawBitmap(bmp, stopX, stopY - bmp.getHeight(), paint);
			}
		}
	}

	protected static void log(int level, String msg) {
		Util.log(level, "InsLine", msg);
	}

	protected static void log(String msg) {
		log(0, msg);
	}

}
