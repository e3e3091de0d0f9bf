/*
 * Draws a vertical arrow pointing up through the horizontal centre of the size set by the bracket
 * base class, with a short head built from single pixels at the top.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.symbol.bracket.Bracket;

/**
 * 
 * @Module:   上箭头
 *
 */
public class UpwardsArrow extends Bracket {
	private CommonPaint mPaint = null;

	public UpwardsArrow(HandleMathML handle) {
		super(handle);
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		/* *画箭头 */

		g.drawLine(x+ width /2.0f, y, x+width /2.0f, y+height, mPaint);
		// The head widens row by row: offsets ±1 at y, ±1 and ±2 at y+1, and ±3 at y+2, while the
		// shaft fills the centre column.
		g.drawPoint(x+width /2.0f-1, y, mPaint);
		g.drawPoint(x+width /2.0f+1,y , mPaint);
		g.drawPoint(x+width /2.0f-1,y+1 , mPaint);
		g.drawPoint(x+width /2.0f-2,y+1 , mPaint);
		g.drawPoint(x+width /2.0f+1,y+1 , mPaint);
		g.drawPoint(x+width /2.0f+2,y+1 , mPaint);
		g.drawPoint(x+width /2.0f-3,y+2 , mPaint);
		g.drawPoint(x+width /2.0f+3,y+2 , mPaint);
		
	}

}
