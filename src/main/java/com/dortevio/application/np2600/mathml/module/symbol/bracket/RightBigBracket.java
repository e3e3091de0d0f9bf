/*
 * Draws a right curly brace from two quarter arcs and four straight segments, coloured from the
 * text attributes or black. The top arc curls from the left edge into a vertical stem. The stem
 * bends out to a point at half the height and back, then runs down to the bottom arc.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class RightBigBracket extends Bracket {
	private CommonPaint mPaint = null;

	public RightBigBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>}</mo>");
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		CommonRectF rf = new CommonRectF();

		if (!(getTextAttr().setTextColor(mPaint))){
      		mPaint.setColor(Color.BLACK);
  		}

		// Scales 2 and 3 draw the same shape: a 5-unit arc box, the stem at x+5 and the point 2
		// units further right. Any other scale halves these to a 2.5-unit arc box and a 1-unit
		// point.
		if (handle.getScale() == 2) {
			rf.set(x,y+1,x+5,y+1+5);
			// A 90-degree sweep from 0 degrees draws the lower right quarter of the small top
			// oval, which meets the stem starting at y+3.
			g.drawArc(rf, 0f, 90f, false, mPaint);
	
			g.drawLine(x+5,y+3,x+5,y+height/2-2, mPaint);
			// The two short diagonals meet at x+7 at half the height, leaving a 4-unit break in
			// the stem around the point.
			g.drawLine(x+5,(y+height/2-2),x+7,(y+height/2), mPaint);
			g.drawLine(x+5,(y+height/2+2),x+7,y+height/2, mPaint);
			g.drawLine(x+5,(y+height/2+2),x+5,(y+height-2), mPaint);
	
			rf.set(x,y+height-5,x+5,y+height-5+5);
			// A sweep starting at 270 degrees draws the upper right quarter of the bottom oval,
			// which meets the stem ending 2 units above the bottom.
			g.drawArc(rf, 270f, 90f, false, mPaint);
			
		}else if (handle.getScale() == 3) {
			rf.set(x,y+1,x+5,y+1+5);
			g.drawArc(rf, 0f, 90f, false, mPaint);
	
			g.drawLine(x+5,y+3,x+5,y+height/2-2, mPaint);
			g.drawLine(x+5,(y+height/2-2),x+7,(y+height/2), mPaint);
			g.drawLine(x+5,(y+height/2+2),x+7,y+height/2, mPaint);
			g.drawLine(x+5,(y+height/2+2),x+5,(y+height-2), mPaint);
	
			rf.set(x,y+height-5,x+5,y+height-5+5);
			g.drawArc(rf, 270f, 90f, false, mPaint);
			
		}else {
			rf.set(x,(float) (y+0.5),(float) (x+2.5),(float) (y+0.5+2.5));
			g.drawArc(rf, 0f, 90f, false, mPaint);
			
			g.drawLine((float) (x+2.5),(float) (y+1.5),(float) (x+2.5),y+height/2-1, mPaint);
			g.drawLine((float) (x+2.5),y+height/2-1,(float) (x+3.5),y+height/2, mPaint);
			g.drawLine((float) (x+2.5),y+height/2+1,(float) (x+3.5),y+height/2, mPaint);
			g.drawLine((float) (x+2.5),y+height/2+1,(float) (x+2.5),y+height-1, mPaint);
			
			rf.set(x,(float) (y+height-2.5),(float) (x+2.5),(float) (y+height-2.5+2.5));
			g.drawArc(rf, 270f, 90f, false, mPaint);
		}

		
	}

}
