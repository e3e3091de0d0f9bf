/*
 * Draws a right square bracket as three strokes: a top bar, a right-hand vertical and a bottom
 * bar. The base Bracket paints first, and the pixel offsets depend on the handle's scale.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * Title: RightMiddleBracket<br>
 * Description: 右中括号<br>
 */

public class RightMiddleBracket extends Bracket {
	private Paint mPaint = null;

	public RightMiddleBracket(Handle handle) {
		super(handle);
		setMathTag("<mo>]</mo>");
		mPaint = new Paint();
	}

	public void paint(Canvas g) {
		super.paint(g);
		// At scale 2 the bottom bar sits at height-4, one pixel above where the vertical ends;
		// scale 3 puts both at height-1.
		if (handle.getScale() == 2) {
			g.drawLine(x + 2, y + 1, x + 6, y + 1, mPaint);
			g.drawLine(x + 6, y + 1, x + 6, y + height - 3, mPaint);
			g.drawLine(x + 2, y + height - 4, x + 6, y + height - 4, mPaint);
		} else if (handle.getScale() == 3) {
			g.drawLine(x + 2, y + 1, x + 6, y + 1, mPaint);
			g.drawLine(x + 6, y + 1, x + 6, y + height - 1, mPaint);
			g.drawLine(x + 2, y + height - 1, x + 6, y + height - 1, mPaint);
		} else {
			g.drawLine(x + 1, (float) (y + 0.5), x + 3, (float) (y + 0.5), mPaint);
			g.drawLine(x + 3, y + 1, x + 3, (float) (y + height - 0.5), mPaint);
			g.drawLine(x + 1, (float) (y + height - 0.5), x + 3, (float) (y
					+ height - 0.5), mPaint);
		}
	}
}
