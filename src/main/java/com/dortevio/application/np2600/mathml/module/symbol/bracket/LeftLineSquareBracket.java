/*
 * Draws a left square bracket crossed by a horizontal line at mid-height, and tags it with its own
 * mo entity.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * 中括号加一条直线
 */
public class LeftLineSquareBracket extends Bracket {
	
	private CommonPaint mPaint = null;

	public LeftLineSquareBracket(HandleMathML handle) {
		super(handle);

		setMathTag("<mo>&leftLineMiddleBracket;</mo>");
		mPaint = new CommonPaint();
	}

	public void paint(Canvas g) {

		super.paint(g);
		if (!getTextAttr().setTextColor(mPaint)) {
			mPaint.setColor(Color.BLACK);
		}
			// Coordinates are the same at every scale. The bracket ends 3 units above the bottom,
			// and the middle line runs from x to 4 units short of the right edge, so a width of 10
			// ends it at x+6.
			g.drawLine(x + 3, y + 1, x + 7, y + 1, mPaint);
			g.drawLine(x + 3, y + 1, x + 3, y + height - 3, mPaint);
			g.drawLine(x + 3, y + height - 3, x + 7, y + height - 3, mPaint);

			g.drawLine(x , y +height / 2, x + width-4, y +height / 2, mPaint);
	}

}
