/*
 * Symbol box drawing three strokes on an 11 by 18 grid scaled to its 20 by 23 or 12 by 14 size:
 * two equal horizontal bars and a vertical stem.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class DelAdd extends SymbolBox {
	private CommonPaint mPaint = null;

	public DelAdd(HandleMathML handle) {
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

		// Bars run from column 1 to 9 at rows 3 and 10; the stem drops from row 6 to 16 at column
		// 5, so it crosses only the lower bar. At 12 by 14, row 3 is about y + 2.3.
		g.drawLine((float) (x + 1 * unitW * scale), (float) (y + 3 * unitH
				* scale), (float) (x + 9 * unitW * scale), (float) (y + 3
				* unitH * scale), mPaint);

		g.drawLine((float) (x + 1 * unitW * scale), (float) (y + 10 * unitH
				* scale), (float) (x + 9 * unitW * scale), (float) (y + 10
				* unitH * scale), mPaint);

		g.drawLine((float) (x + 5 * unitW * scale), (float) (y + 6 * unitH
				* scale), (float) (x + 5 * unitW * scale), (float) (y + 16
				* unitH * scale), mPaint);
	}
}
