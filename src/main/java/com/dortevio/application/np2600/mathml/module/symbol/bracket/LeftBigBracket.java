/*
 * Draws a left curly brace from two quarter arcs and four line segments, and tags it as an mo
 * element with an open brace.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * 大括号
 */
public class LeftBigBracket extends Bracket {
	
	private CommonPaint mPaint = null;

	public LeftBigBracket(HandleMathML handle) {
		super(handle);

		setMathTag("<mo>{</mo>");
		mPaint = new CommonPaint();
	}

	public void paint(Canvas g) {

		super.paint(g);
		if (!getTextAttr().setTextColor(mPaint)) {
			mPaint.setColor(Color.BLACK);
		}
		// Arc angles follow Android's convention: 0 degrees is at three o'clock and the sweep runs
		// clockwise.
		CommonRectF rf = new CommonRectF();
		if (handle.getScale() == 2) {
			// The top hook sweeps from 90 to 180 degrees, tracing the lower-left quarter of a 5 by
			// 5 oval and ending at its left edge at x+4. The stroke then runs down to 2 units
			// above the middle, juts out to x+2 at mid-height as the point of the brace, returns
			// to x+4 and continues down.
			rf.set(x + 4f, y + 1f, x + 4f + 5f, y + 1f + 5f);
			g.drawArc(rf, 90f, 90f, false, mPaint);
			g.drawLine(x + 4, y + 3, x + 4, y + height / 2 - 2, mPaint);
			g.drawLine(x + 4, y + height / 2 - 2, x + 2, y + height / 2, mPaint);
			g.drawLine(x + 2, y + height / 2, x + 4, y + height / 2 + 2, mPaint);
			g.drawLine(x + 4, y + height / 2 + 2, x + 4, y + height - 2, mPaint);
			// The bottom hook uses 180 to 270 degrees, the upper-left quarter of an oval drawn in
			// the last 5 units of height.
			rf.set(x + 4f, y + height - 5f, x + 4f + 5f, y + height);
			g.drawArc(rf, 180f, 90f, false, mPaint);
		} else if (handle.getScale() == 3) {
			rf.set(x + 4f, y + 1f, x + 4f + 5f, y + 1f + 5f);
			g.drawArc(rf, 90f, 90f, false, mPaint);
			g.drawLine(x + 4, y + 3, x + 4, y + height / 2 - 2, mPaint);
			g.drawLine(x + 4, y + height / 2 - 2, x + 2, y + height / 2, mPaint);
			g.drawLine(x + 2, y + height / 2, x + 4, y + height / 2 + 2, mPaint);
			g.drawLine(x + 4, y + height / 2 + 2, x + 4, y + height - 2, mPaint);
			rf.set(x + 4f, y + height - 5f, x + 4f + 5f, y + height);
			g.drawArc(rf, 180f, 90f, false, mPaint);
		} else {
			// The scale 1 branch repeats the same outline with every offset and oval size halved.
			rf.set(x + 2f, y + 0.5f, x + 2f + 2.5f, y + 0.5f + 2.5f);
			g.drawArc(rf, 90f, 90f, false, mPaint);
			g.drawLine(x + 2.0f, y + 1.5f, x + 2.0f, y + height / 2 - 1f, mPaint);
			g.drawLine(x + 2.0f, y + height / 2 - 1f, x + 1.0f, y + height / 2,
					mPaint);
			g.drawLine(x + 1.0f, y + height / 2, x + 2.0f, y + height / 2 + 1f,
					mPaint);
			g.drawLine(x + 2.0f, y + height / 2 + 1f, x + 2.0f, y + height - 1f,
					mPaint);
			rf.set(x + 2f, y + height - 2.5f, x + 2f + 2.5f, y + height);
			g.drawArc(rf, 180f, 90f, false, mPaint);
		}

	}

}
