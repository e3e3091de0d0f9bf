/*
 * Draws a vertical bar as one line after the base Bracket paints; scales 2 and 3 put it in the
 * same place.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * Title: VerticalBracket<br>
 * Description: 竖直括号<br>
 */

public class VerticalBracket extends Bracket {
	private Paint mPaint = null;

	public VerticalBracket(Handle handle) {
		super(handle);
		setMathTag("<mo>|</mo>");
		mPaint = new Paint();
	}

	public void paint(Canvas g) {
		super.paint(g);
		if (handle.getScale() == 2) {
			g.drawLine(x + 5, y + 2, x + 5, y + height - 2, mPaint);
		} else if (handle.getScale() == 3) {
			g.drawLine(x + 5, y + 2, x + 5, y + height - 2, mPaint);
		} else {
			g.drawLine((float) (x + 2.5), y + 1, (float) (x + 2.5), y + height - 1, mPaint);
		}

	}
}
