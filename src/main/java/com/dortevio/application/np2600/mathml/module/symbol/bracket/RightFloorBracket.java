/*
 * Draws a right floor bracket as a vertical stroke with a short bar at its foot, coloured from the
 * text attributes or black.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class RightFloorBracket extends Bracket {
	private CommonPaint mPaint = null;

	public RightFloorBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>&rfloor;</mo>");
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		if (!(getTextAttr().setTextColor(mPaint))){
      		mPaint.setColor(Color.BLACK);
  		}

		// At scale 2 the stroke stops 2 units above the bottom and the bar sits 3 above it, so the
		// stroke runs one unit past the bar. Scale 3 puts both 1 unit from the bottom. Other
		// scales use a stroke at x+4 with half-unit insets.
		if (handle.getScale() == 2) {
			g.drawLine(x+8,y+1,x+8,y+height-2, mPaint);
			g.drawLine(x+3,y+height-3,x+8,y+height-3, mPaint);
		}else if (handle.getScale() == 3) {
			g.drawLine(x+8,y+1,x+8,y+height-1, mPaint);
			g.drawLine(x+3,y+height-1,x+8,y+height-1, mPaint);
		}else {
			g.drawLine((x+4),(float) (y+0.5),(x+4),(float) (y+height-0.5), mPaint);
			g.drawLine((float) (x+1.5),(float) (y+height-0.5),(x+4),(float) (y+height-0.5), mPaint);
		}
	}

}
