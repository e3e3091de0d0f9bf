/*
 * Draws a left square bracket from three line segments and tags it as an mo element with an open
 * square bracket.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * 中括号
 */
public class LeftMiddleBracket extends Bracket {
	
	private CommonPaint mPaint = null;

	public LeftMiddleBracket(HandleMathML handle) {
		super(handle);

		setMathTag("<mo>[</mo>");
		mPaint = new CommonPaint();
	}

	public void paint(Canvas g) {

		super.paint(g);
		// Bars run from x+3 to x+7. Scale 2 places the bottom bar 4 units above the bottom edge,
		// and scale 3 places it 1 unit above, so height 20 gives y+16 or y+19.
		if (handle.getScale() == 2) {
			g.drawLine(x + 3, y + 1, x + 7, y + 1, mPaint);
			g.drawLine(x + 3, y + 1, x + 3, y + height - 4, mPaint);
			g.drawLine(x + 3, y + height - 4, x + 7, y + height - 4, mPaint);
		} else if (handle.getScale() == 3) {
			g.drawLine(x + 3, y + 1, x + 7, y + 1, mPaint);
			g.drawLine(x + 3, y + 1, x + 3, y + height - 1, mPaint);
			g.drawLine(x + 3, y + height - 1, x + 7, y + height - 1, mPaint);
		} else {
			g.drawLine(x + 1.5f, y + 0.5f, x + 3.5f, y + 0.5f, mPaint);
			g.drawLine(x + 1.5f, y + 0.5f, x + 1.5f, y + height - 0.5f, mPaint);
			g.drawLine(x + 1.5f, y + height - 0.5f, x + 3.5f, y + height - 0.5f,
					mPaint);
		}

	}

}
