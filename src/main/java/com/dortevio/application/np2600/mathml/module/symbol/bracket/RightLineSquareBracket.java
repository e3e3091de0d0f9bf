/*
 * Draws a right square bracket with an extra horizontal line through its middle, coloured from the
 * text attributes or black. Unlike the other brackets here, it uses the same coordinates at every
 * scale.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class RightLineSquareBracket extends Bracket {
	CommonPaint mPaint = null;

	public RightLineSquareBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>&rightLineMiddleBracket;</mo>");
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		if (!(getTextAttr().setTextColor(mPaint))){
      		mPaint.setColor(Color.BLACK);
  		}

		g.drawLine(x+3,y+1,x+6,y+1, mPaint);
		g.drawLine(x+6,y+1,x+6,y+height-2, mPaint);
		// The bottom bar sits 3 units above the bottom while the stroke ends 2 above, so the
		// stroke runs one unit past the bar.
		g.drawLine(x+3,y+height-3,x+6,y+height-3, mPaint);
		// The middle line starts inside the bracket at x+3 and runs out to this box's full width.
		g.drawLine(x+3,(y+height/2),x+width,y+height/2, mPaint);
	}
}
