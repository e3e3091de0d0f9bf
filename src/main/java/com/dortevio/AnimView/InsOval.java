/*
 * Oval instruction built from a CmdOval, whose bounds are copied into a RectF once at
 * construction. While the timed draw is inside the command's duration, it sweeps an arc from angle
 * 0 in proportion to elapsed time and puts an optional bitmap at the arc's tip. After the
 * duration, or when there is none, the whole oval is drawn.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.learning.miaohong.CmdOval;

public class InsOval extends Ins {
	protected CmdOval oval;
	protected Bitmap bmp;
	protected RectF r;

	public InsOval(CmdOval oval, Bitmap bmp) {
		this.oval = oval;
		this.bmp = bmp;
		if (this.oval != null) {
			// The oval is retained only when the command has a positive duration.
			setRetain(oval.getTime() > 0);
			r = new RectF(oval.getLeft(), oval.getTop(), oval.getRight(),
					oval.getBottom());
		}
	}

	public InsOval(CmdOval oval) {
		this(oval, null);
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		if (oval != null) {
			paint.setStrokeWidth(oval.getThickness());
			paint.setColor(oval.getColor());
		}
		canvas.drawOval(r, paint);
	}

	@Override
	protected int getTime() {
		return oval != null ? oval.getTime() : 0;
	}

	@Override
	public String toString() {
		return "ImplAnimOval [oval=" + oval + "]";
	}

	@Override
	protected void draw(Canvas canvas, Paint paint, long timeGone) {
		super.draw(canvas, paint, timeGone);
		if (oval != null) {
			paint.setStrokeWidth(oval.getThickness());
			paint.setColor(oval.getColor());

			if (getTime() > 0 && timeGone < getTime()) {
				float rate = 1.0F * timeGone / getTime();
				float startAngle = 0;
				// With time 1000 and timeGone 250, the rate is 0.25 and the sweep is 90 degrees.
				float sweepAngle = rate * 360;
				canvas.drawArc(r, startAngle, sweepAngle, false, paint);
				if (bmp != null) {
					// place the bitmap at the current end of the arc
					double deg = Math.toRadians(startAngle + sweepAngle);
					float x = (r.left + r.right) / 2;
					float y = (r.top + r.bottom) / 2;
					// The tip is the ellipse point at the end angle: centre plus half width times
					// cosine, and half height times sine. At 90 degrees this is the bottom centre,
					// because the canvas y axis points down.
					float posX = x + (float) (r.width() * Math.cos(deg) / 2);
					float posY = y + (float) (r.height() * Math.sin(deg) / 2);
					canvas.drawBitmap(bmp, posX, posY - bmp.getHeight(), paint);
				}
			} else {
				canvas.drawOval(r, paint);
			}
		}
	}
}
