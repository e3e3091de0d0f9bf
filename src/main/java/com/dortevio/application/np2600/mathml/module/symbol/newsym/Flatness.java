/*
 * Symbol box that draws a parallelogram outline leaning right, on an 11 by 18 grid scaled to 20 by
 * 23 at scale 2 or 12 by 14 otherwise.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Flatness extends SymbolBox {
	private CommonPaint mPaint = null;

	public Flatness(HandleMathML handle) {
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

		// The top edge runs from column 4 to 10 on row 7 and the bottom edge from column 2 to 8 on
		// row 11; the two slanted sides join their ends, each moving 2 columns left over 4 rows,
		// so the four lines close.
		g.drawLine((float) (x + 4 * unitW * scale), (float) (y + 7 * unitH
				* scale), (float) (x + 10 * unitW * scale), (float) (y + 7
				* unitH * scale), mPaint);

		g.drawLine((float) (x + 4 * unitW * scale), (float) (y + 7 * unitH
				* scale), (float) (x + 2 * unitW * scale), (float) (y + 11
				* unitH * scale), mPaint);

		g.drawLine((float) (x + 10 * unitW * scale), (float) (y + 7 * unitH
				* scale), (float) (x + 8 * unitW * scale), (float) (y + 11
				* unitH * scale), mPaint);

		g.drawLine((float) (x + 2 * unitW * scale), (float) (y + 11 * unitH
				* scale), (float) (x + 8 * unitW * scale), (float) (y + 11
				* unitH * scale), mPaint);
	}
}
