/*
 * Draws a left floor bracket, a vertical stroke with a short foot running right, and tags it as an
 * mo element.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * 向下取整号
 */
public class LeftFloorBracket extends Bracket {
	
	private CommonPaint mPaint = null;

	public LeftFloorBracket(HandleMathML handle) {
		super(handle);

		setMathTag("<mo>&lfloor;</mo>");
		mPaint = new CommonPaint();
	}

	public void paint(Canvas g) {

		super.paint(g);
		if (!getTextAttr().setTextColor(mPaint)) {
			mPaint.setColor(Color.BLACK);
		}
		// At scale 2 the stroke and foot end 3 units above the bottom, and at scale 3 only 1 unit
		// above. For example, height 20 puts the foot at y+17 or y+19. Other scales use halved
		// offsets.
		if (handle.getScale() == 2) {
			g.drawLine(x + 3, y + 1, x + 3, y + height - 3, mPaint);
			g.drawLine(x + 3, y + height - 3, x + 8, y + height - 3, mPaint);
		} else if (handle.getScale() == 3) {
			g.drawLine(x + 3, y + 1, x + 3, y + height - 1, mPaint);
			g.drawLine(x + 3, y + height - 1, x + 8, y + height - 1, mPaint);
		} else {
			g.drawLine(x + 1.5f, y + 0.5f, x + 1.5f, y + height - 0.5f, mPaint);
			g.drawLine(x + 1.5f, y + height - 0.5f, x + 4, y + height - 0.5f,
					mPaint);
		}

	}

}
