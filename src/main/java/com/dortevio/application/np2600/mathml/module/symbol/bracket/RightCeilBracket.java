/*
 * Draws a right ceiling bracket as a short top bar with a vertical stroke down from its right end,
 * coloured from the text attributes or black.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class RightCeilBracket extends Bracket {
	private CommonPaint mPaint = null;

	public RightCeilBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>&rceil;</mo>");
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		if (!(getTextAttr().setTextColor(mPaint))){
      		mPaint.setColor(Color.BLACK);
  		}

		// Scales 2 and 3 share coordinates: the stroke is at x+8 and the bar is 5 units long.
		// Other scales use x+4, a 2.5-unit bar and half-unit insets.
		if (handle.getScale() == 2) {
			g.drawLine(x+3,y+1,x+8,y+1, mPaint);
			g.drawLine(x+8,y+1,x+8,y+height-1, mPaint);
		}else if (handle.getScale() == 3) {
			g.drawLine(x+3,y+1,x+8,y+1, mPaint);
			g.drawLine(x+8,y+1,x+8,y+height-1, mPaint);
		}else {
			g.drawLine((float) (x+1.5),(float) (y+0.5),(x+4),(float) (y+0.5), mPaint);
			g.drawLine((x+4),(float) (y+0.5),(x+4),(float) (y+height-0.5), mPaint);
		}
	}

}
