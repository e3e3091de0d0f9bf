/*
 * Draws a left ceiling bracket, a vertical stroke with a short top bar running right, and tags it
 * as an mo element.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * 向上取整号
 */
public class LeftCeilBracket extends Bracket {
	
	private CommonPaint mPaint = null;

	public LeftCeilBracket(HandleMathML handle) {
		super(handle);

		setMathTag("<mo>&lceil;</mo>");
		mPaint = new CommonPaint();
	}

	public void paint(Canvas g) {

		super.paint(g);
		if (!getTextAttr().setTextColor(mPaint)) {
			mPaint.setColor(Color.BLACK);
		}
		// Scales 2 and 3 share coordinates: the bar runs from x+3 to x+8 at y+1, and the stroke
		// goes down to 1 unit above the bottom. Other scales use halved offsets.
		if (handle.getScale() == 2) {
			g.drawLine(x + 3, y + 1, x + 8, y + 1, mPaint);
			g.drawLine(x + 3, y + 1, x + 3, y + height - 1, mPaint);
		} else if (handle.getScale() == 3) {
			g.drawLine(x + 3, y + 1, x + 8, y + 1, mPaint);
			g.drawLine(x + 3, y + 1, x + 3, y + height - 1, mPaint);
		} else {
			g.drawLine(x + 1.5f, y + 0.5f, x + 4, y + 0.5f, mPaint);
			g.drawLine(x + 1.5f, y + 0.5f, x + 1.5f, y + height - 0.5f, mPaint);
		}

	}

}
