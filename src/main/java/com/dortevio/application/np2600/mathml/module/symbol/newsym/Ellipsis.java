/*
 * Symbol box that draws three horizontal dots on an 11 by 18 grid fitted to its size, 20 by 23 at
 * scale 2 and 12 by 14 otherwise.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Ellipsis extends SymbolBox {
	private CommonPaint mPaint = null;

	public Ellipsis(HandleMathML handle) {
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
		// Column width and row height come from the box size, so the dots spread with it: at 12 by
		// 14 a column is about 1.09 px and a row 0.78 px.
		double unitW = this.width / gridX;
		double unitH = this.height / gridY;
		int scale = 1;

		// Dots sit at columns 2, 5 and 8 on row 9, about x + 2.2, 5.5 and 8.7 and y + 7 at the
		// small size.
		g.drawPoint((float) (x + 2 * unitW * scale),
				(float) (y + 9 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 5 * unitW * scale),
				(float) (y + 9 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 8 * unitW * scale),
				(float) (y + 9 * unitH * scale), mPaint);

		// The nine calls from here repeat each dot one pixel right, one down and one diagonally,
		// so every dot becomes a 2 by 2 pixel block instead of a single pixel.
		g.drawPoint((float) (x + 2 * unitW * scale) + 1,
				(float) (y + 9 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 5 * unitW * scale) + 1,
				(float) (y + 9 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 8 * unitW * scale) + 1,
				(float) (y + 9 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 2 * unitW * scale),
				(float) (y + 9 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 5 * unitW * scale),
				(float) (y + 9 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 8 * unitW * scale),
				(float) (y + 9 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 2 * unitW * scale) + 1,
				(float) (y + 9 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 5 * unitW * scale) + 1,
				(float) (y + 9 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 8 * unitW * scale) + 1,
				(float) (y + 9 * unitH * scale) + 1, mPaint);

	}
}
