/*
 * Draws a left parenthesis as arcs of two nested ovals one unit apart, which thickens the stroke,
 * and tags it as an mo element.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

/**
 * 	小括号
 */
public class LeftSmallBracket extends Bracket {
	
	private CommonPaint mPaint = null;

	public LeftSmallBracket(HandleMathML handle) {
		super(handle);

		setMathTag("<mo>(</mo>");
		mPaint = new CommonPaint();
	}

	public void paint(Canvas g) {

		super.paint(g);

		int scale = handle.getScale();

		// The oval width base is 14, or 5 at scale 1. With 14, the first oval spans x+2.6 to
		// x+30.6, so only its left side falls inside the bracket.
		float w = 14, h = height;
		if (scale == 1) {
			w = 5;
		}

		CommonRectF oval = new CommonRectF();
		oval.left = x + 2 * w / 5 - 3;
		oval.top = y + 3;
		oval.right = x + w * 12 / 5 - 3;
		oval.bottom = y + h - 4;
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);
		// The start angle is 145-5*scale and the sweep is 70+10*scale, so scale 2 draws 135 to 225
		// degrees, the oval's left side around mid-height.
		g.drawArc(oval, 145 - 5 * scale, 70 + 10 * scale, false, mPaint);

		oval.left = x + 2 * w / 5 + 1 - 3;
		oval.top = y + 3;
		oval.right = x + w * 12 / 5 - 1 - 3;
		oval.bottom = y + h - 4;
		g.drawArc(oval, 145 - 5 * scale, 70 + 10 * scale, false, mPaint);
	}

}
