/*
 * Closed polygon instruction. The constructor turns the command's parallel x and y short arrays
 * into a Path once, and both draws stroke that path with the command's color and thickness. The
 * timed draw runs the base draw and then draws the full shape, whatever the elapsed time.
 */
package com.dortevio.AnimView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.dortevio.learning.miaohong.CmdPolygon;

public class InsPolygon extends Ins {
	protected CmdPolygon polygon;
	protected Bitmap bmp;
	protected Path path;

	public InsPolygon(CmdPolygon polygon, Bitmap bmp) {
		this.polygon = polygon;
		this.bmp = bmp;
		if (polygon != null) {
			short[] arrX = polygon.getArrayX();
			short[] arrY = polygon.getArrayY();
			// Fewer than two vertices leaves path null, and then draw does nothing. arrY is
			// indexed alongside arrX.
			if (arrX != null && arrX.length > 1) {
				path = new Path();
				path.moveTo((float) (arrX[0]), (float) (arrY[0]));
				for (int i = 1; i < arrX.length; i++) {
					path.lineTo((float) (arrX[i]), (float) (arrY[i]));
				}
				// Going back to the first vertex closes the outline; three points trace 0-1-2-0.
				path.lineTo((float) (arrX[0]), (float) (arrY[0]));
			}
		}
	}

	public InsPolygon(CmdPolygon polygon) {
		this(polygon, null);
	}

	@Override
	protected void draw(Canvas canvas, Paint paint) {
		if (polygon != null && path != null) {
			paint.setColor(polygon.getColor());
			paint.setStrokeWidth(polygon.getThickness());
			canvas.drawPath(path, paint);
		}
	}

	@Override
	protected int getTime() {
		return polygon != null ? polygon.getTime() : 0;
	}

	@Override
	public String toString() {
		return "ImplAnimPolygon [polygon=" + polygon + "]";
	}

	@Override
	protected void draw(Canvas canvas, Paint paint, long timeGone) {
		super.draw(canvas, paint, timeGone);
		draw(canvas, paint);
	}
}
