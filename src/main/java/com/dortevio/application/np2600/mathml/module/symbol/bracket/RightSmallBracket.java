/*
 * Draws a right parenthesis as two nested arcs of an oval that lies mostly left of x. Only its
 * right rim falls near this box. Unlike the other brackets, it sets no colour from the text
 * attributes.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class RightSmallBracket extends Bracket {
	private CommonPaint mPaint = null;

	public RightSmallBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>)</mo>");
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		// The oval spans x minus 7/5 of fWidth to x plus 3/5 of it. That gives x-19.6 to x+8.4 at
		// scales above 1, and x-7 to x+3 at scale 1, where fWidth becomes 5.
		float fWidth = 14;
		float fHeight = height;
		int iScale = handle.getScale();
		if (iScale == 1) fWidth = 5;

		CommonRectF oval = new CommonRectF();

		oval.left = x - 7*fWidth/5;
		oval.top = y + 3;
		oval.right = x+3*fWidth/5;
		oval.bottom = y +fHeight - 4;

		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);

		// No color is set here; the paint's default color is used
		g.drawArc(oval, 330-5*iScale,70+10*iScale, false, mPaint);

		// A second arc, inset one unit on each side, thickens the stroke. Start 330-5*scale with
		// sweep 70+10*scale always centres the arc at 5 degrees; e.g. scale 2 runs from 320 to 410
		// degrees.
		oval.left = x - 7*fWidth/5 + 1;
		oval.top = y + 3;
		oval.right = x+3*fWidth/5 - 1;
		oval.bottom = y +fHeight - 4;
		g.drawArc(oval, 330-5*iScale,70+10*iScale, false, mPaint);
	}

}
