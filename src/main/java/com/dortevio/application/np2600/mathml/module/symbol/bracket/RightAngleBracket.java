/*
 * Draws a right angle bracket as two lines that start near the top-left and bottom-left corners
 * and meet at half the height. The colour comes from the text attributes, or black when they set
 * none.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class RightAngleBracket extends Bracket {
	private CommonPaint mPaint = null;

	public RightAngleBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>&rangle;</mo>");
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		if (!(getTextAttr().setTextColor(mPaint))){
      		mPaint.setColor(Color.BLACK);
  		}

		// Scales 2 and 3 share one set of coordinates, with the point 8 units right of x. Any
		// other scale uses half-unit insets and puts the point 4 units right.
		if (handle.getScale() == 2) {
			g.drawLine(x+1,y+1,x+8,y+height/2, mPaint);
			g.drawLine(x+1,y+height-1,x+8,y+height/2, mPaint);
		} else if (handle.getScale() == 3) {
			g.drawLine(x+1,y+1,x+8,y+height/2, mPaint);
			g.drawLine(x+1,y+height-1,x+8,y+height/2, mPaint);
		} else {
			g.drawLine((float) (x+0.5),(float) (y+0.5),x+4,y+height/2, mPaint);
			g.drawLine((float) (x+0.5),(float) (y+height-0.5),x+4,y+height/2, mPaint);
		}

	}

}
