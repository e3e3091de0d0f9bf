/*
 * Symbol box that draws two stroked quarter arcs meeting at grid point (5, 9), forming a curved
 * angle that points left, on an 11 by 18 grid fitted to 20 by 23 at scale 2 or 12 by 14 otherwise.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class LeftPerson extends SymbolBox {
	private CommonPaint mPaint = null;

	public LeftPerson(HandleMathML handle) {
		super(handle);
		if (handle.getScale() == 2) {
			setSize(20, 23);
			setminiSize(20, 23);
		} else {
			setSize(12, 14);
			setminiSize(12, 14);
		}

		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		double gridX = 11;
		double gridY = 18;
		double unitW = this.width / gridX;
		double unitH = this.height / gridY;
		int scale = 1;

		RectF rect = new RectF();
		rect.left = (float) (0 * unitW * scale);
		rect.right = (float) (10 * unitW * scale);

		// The first arc takes the lower-right quarter of the ellipse in rows 2 to 9, sweeping
		// clockwise from 0 degrees and ending at its bottom centre (5, 9).
		rect.top = (float) (2 * unitH * scale);
		rect.bottom = (float) (9 * unitH * scale);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1 * scale);

		// Translating to the box origin lets the arc rectangles use local grid coordinates; the
		// opposite translate at the end keeps later drawing on the canvas from being shifted.
		g.translate(this.x, this.y);
		/** 弧1 */
		g.drawArc(rect, 0, 90, false, mPaint);

		// The second arc takes the upper-right quarter of the ellipse in rows 9 to 16, starting at
		// 270 degrees from its top centre, which is the point where the first arc ended.
		rect.left = (float) (0 * unitW * scale);
		rect.right = (float) (10 * unitW * scale);

		rect.top = (float) (9 * unitH * scale);
		rect.bottom = (float) (16 * unitH * scale);

		/** 弧2 */
		g.drawArc(rect, 270, 90, false, mPaint);
		g.translate(-this.x, -this.y);

	}
}
