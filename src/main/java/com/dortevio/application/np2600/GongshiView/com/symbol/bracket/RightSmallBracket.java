/*
 * Draws a right parenthesis as one filled outline. The path runs down the outer curve from the top
 * tip to the bottom tip and back up the inner curve, and filling closes it, so the straight middle
 * is two pixels thick.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * Title: RightSmallBracket<br>
 * Description: 右小括号<br>
 */

public class RightSmallBracket extends Bracket {
	private Paint mPaint = null;

	public RightSmallBracket(Handle handle) {
		super(handle);
		setMathTag("<mo>)</mo>");
		mPaint = new Paint();
	}

	public void paint(Canvas g) {
		super.paint(g);
		Path path = new Path();
		int space = 0;
		int offset = 0;
		// At scale 1 the top points move two pixels left and up and the bottom ones two left and
		// down. The offset also stretches the outer straight run to y+5 to y+height-5 instead of
		// y+8 to y+height-8.
		if (handle.getScale() == 1) {
			space = 2;
			offset = 1;
		}
		// The int casts drop the half pixel from positions such as x+8.5 when the sum is positive.
		path.moveTo((int) (x + 3 - space), (int) (y + 2 - space));
		path.lineTo((int) (x + 7 - space), (int) (y + 5 - space));
		path.lineTo((int) (x + 8.5 - space),
				(int) (y + 8 - space - offset));
		path.lineTo((int) (x + 8.5 - space), (int) (y + height - 8
				+ space + offset));
		path.lineTo((int) (x + 7 - space), (int) (y + height - 5
				+ space));
		path.lineTo((int) (x + 3 - space), (int) (y + height - 2
				+ space));
		path.lineTo((int) (x + 5.5 - space), (int) (y + height - 5
				+ space));
		path.lineTo((int) (x + 6.5 - space), (int) (y + height - 8
				+ space));
		path.lineTo((int) (x + 6.5 - space), (int) (y + 8 - space));
		path.lineTo((int) (x + 5.5 - space), (int) (y + 5 - space));
		mPaint.setStyle(Paint.Style.FILL);
		g.drawPath(path, mPaint);
	}
}
