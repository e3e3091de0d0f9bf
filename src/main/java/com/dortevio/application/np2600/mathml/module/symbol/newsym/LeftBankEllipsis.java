/*
 * Symbol box that draws three dots along a diagonal falling from upper left to lower right, on an
 * 11 by 18 grid fitted to 20 by 23 at scale 2 or 12 by 14 otherwise.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class LeftBankEllipsis extends SymbolBox {
	private CommonPaint mPaint = null;

	public LeftBankEllipsis(HandleMathML handle) {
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

		// Dots sit at grid points (1, 4), (4, 8) and (7, 12), each 3 columns right and 4 rows
		// lower than the one before; at 12 by 14 the first is near (x + 1.1, y + 3.1).
		g.drawPoint((float) (x + 1 * unitW * scale),
				(float) (y + 4 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 4 * unitW * scale),
				(float) (y + 8 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 7 * unitW * scale),
				(float) (y + 12 * unitH * scale), mPaint);

		// The nine calls from here copy each dot one pixel right, one down and one diagonally, so
		// each dot becomes a 2 by 2 pixel block.
		g.drawPoint((float) (x + 1 * unitW * scale) + 1,
				(float) (y + 4 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 4 * unitW * scale) + 1,
				(float) (y + 8 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 7 * unitW * scale) + 1,
				(float) (y + 12 * unitH * scale), mPaint);

		g.drawPoint((float) (x + 1 * unitW * scale),
				(float) (y + 4 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 4 * unitW * scale),
				(float) (y + 8 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 7 * unitW * scale),
				(float) (y + 12 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 1 * unitW * scale) + 1,
				(float) (y + 4 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 4 * unitW * scale) + 1,
				(float) (y + 8 * unitH * scale) + 1, mPaint);

		g.drawPoint((float) (x + 7 * unitW * scale) + 1,
				(float) (y + 12 * unitH * scale) + 1, mPaint);
	}
}
