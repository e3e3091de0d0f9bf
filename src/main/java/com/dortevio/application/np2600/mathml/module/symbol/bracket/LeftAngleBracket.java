/*
 * Draws the left angle bracket as two strokes that meet at a point on the left at mid-height, and
 * tags it as an mo element.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * 尖括号
 */
public class LeftAngleBracket extends Bracket {
	
	private CommonPaint mPaint = null;

	public LeftAngleBracket(HandleMathML handle) {
		super(handle);

		setMathTag("<mo>&langle;</mo>");
		mPaint = new CommonPaint();
	}

	public void paint(Canvas g) {

		super.paint(g);
		// The paint takes the text attribute colour when one applies, and falls back to black
		// otherwise.
		if (!getTextAttr().setTextColor(mPaint)) {
			mPaint.setColor(Color.BLACK);
		}
		// Scales 2 and 3 share coordinates. For example, height 20 puts the vertex at (x+2, y+10)
		// and the two ends at x+8, y+1 and y+19.
		if (handle.getScale() == 2) {
			g.drawLine(x + 2, y + height / 2, x + 8, y + 1, mPaint);
			g.drawLine(x + 2, y + height / 2, x + 8, y + height - 1, mPaint);
		} else if (handle.getScale() == 3) {
			g.drawLine(x + 2, y + height / 2, x + 8, y + 1, mPaint);
			g.drawLine(x + 2, y + height / 2, x + 8, y + height - 1, mPaint);
		} else {
			g.drawLine(x + 1, y + height / 2, x + 4, y + 0.5f, mPaint);
			g.drawLine(x + 1, y + height / 2, x + 4, y + height - 0.5f, mPaint);
		}
	}
}
