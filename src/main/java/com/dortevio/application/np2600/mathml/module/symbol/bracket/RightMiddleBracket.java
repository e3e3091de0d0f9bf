/*
 * Draws a right square bracket from a top bar, a vertical stroke and a bottom bar, coloured from
 * the text attributes or black. The coordinates depend on the handle scale.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class RightMiddleBracket extends Bracket {
	private CommonPaint mPaint = null;

	public RightMiddleBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>]</mo>");
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		if (!(getTextAttr().setTextColor(mPaint))){
      		mPaint.setColor(Color.BLACK);
  		}

		// At scale 2 the stroke and bottom bar end 4 units above the bottom, and at scale 3 they
		// end 1 unit above it. The top bar runs one unit past the stroke at x+6. Other scales use
		// half-unit insets with the stroke at x+2.5.
		if (handle.getScale() == 2) {
			g.drawLine(x+2,y+1,x+7,y+1, mPaint);
			g.drawLine(x+6,y+1,x+6,y+height-4, mPaint);
			g.drawLine(x+2,y+height-4,x+6,y+height-4, mPaint);
		}else if (handle.getScale() == 3) {
			g.drawLine(x+2,y+1,x+7,y+1, mPaint);
			g.drawLine(x+6,y+1,x+6,y+height-1, mPaint);
			g.drawLine(x+2,y+height-1,x+6,y+height-1, mPaint);
		}else {
			g.drawLine((float) (x+0.5),(float) (y+0.5),(float) (x+3.5),(float) (y+0.5), mPaint);
			g.drawLine((float) (x+2.5),(float) (y+0.5),(float) (x+2.5),(float) (y+height-0.5), mPaint);
			g.drawLine((float) (x+0.5),(float) (y+height-0.5),(float) (x+2.5),(float) (y+height-0.5), mPaint);
		}
	}

}
