/*
 * Symbol box that draws one small stroked circle with a one-pixel anti-aliased stroke, 8 by 23 at
 * scale 2 and 6 by 14 otherwise.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class DegreePeriod extends SymbolBox {
	private CommonPaint mPaint = null;

	public DegreePeriod(HandleMathML handle) {
		super(handle);
		if (handle.getScale() == 2) {
			setSize(8, 23);
			setminiSize(8, 23);
		} else {
			setSize(6, 14);
			setminiSize(6, 14);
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
		float scale = 1;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1 * scale);

		// The centre is 2 grid columns plus 5 pixels right of x and 6 of 18 rows down, with radius
		// 2.6; at 6 by 14 that is about (x + 6.1, y + 4.7).
		g.drawCircle((float) (x + 2 * unitW * scale + 5), (float) (y + 6
				* unitH * scale), (float) (2 * scale * 1.3), mPaint);
	}
}
