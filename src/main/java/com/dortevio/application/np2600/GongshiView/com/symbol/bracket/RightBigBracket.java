/*
 * Draws the right curly brace from two quarter arcs and four line segments, tagged with a MathML
 * closing brace. Scales 2 and 3 share one geometry, and any other scale uses a smaller one.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * 右大括号
 * 
 *
 */
public class RightBigBracket extends Bracket {
	
	private Paint mPaint = null;

	public RightBigBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>}</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		RectF rf = new RectF();
		if ( handle.getScale() == 2 ) {
			// The top arc's oval spans x to x+5 and y+1 to y+6 and sweeps from 0 to 90 degrees.
			// The bottom arc sweeps from 270 in an oval that ends at the bottom edge.
			rf.set( x, y + 1, x + 5, y + 1 + 5 );
			canvas.drawArc(rf, 0, 90, false, mPaint);
			// With height 20, the spine runs down x+5 from y+3 to y+8, points right to (x+7,
			// y+10), and resumes at y+12 down to y+18. Both point segments are drawn toward the
			// tip.
			canvas.drawLine( x + 5, y + 3, x + 5, y + height / 2 - 2, mPaint );
			canvas.drawLine( x + 5, y + height / 2 - 2, x + 7, y + height / 2, mPaint );
			canvas.drawLine( x + 5, y + height / 2 + 2, x + 7, y + height / 2, mPaint );
			canvas.drawLine( x + 5, y + height / 2 + 2, x + 5, y + height - 2, mPaint );
			rf.set( x, y + height - 5, x + 5, y + height - 5 + 5 );
			canvas.drawArc(rf, 270, 90, false, mPaint);
		} else if ( handle.getScale() == 3 ) {
			rf.set( x, y + 1, x + 5, y + 1 + 5 );
			canvas.drawArc(rf, 0, 90, false, mPaint);
			canvas.drawLine( x + 5, y + 3, x + 5, y + height / 2 - 2, mPaint );
			canvas.drawLine( x + 5, y + height / 2 - 2, x + 7, y + height / 2, mPaint );
			canvas.drawLine( x + 5, y + height / 2 + 2, x + 7, y + height / 2, mPaint );
			canvas.drawLine( x + 5, y + height / 2 + 2, x + 5, y + height - 2, mPaint );
			rf.set( x, y + height - 5, x + 5, y + height - 5 + 5 );
			canvas.drawArc(rf, 270, 90, false, mPaint);
		} else {
			// Smaller geometry: the spine is at x+2.5, the tip is at x+3.5 and the arcs sit in 2.5
			// pixel ovals.
			rf.set( x, y + 0.5f, x + 2.5f, y + 0.5f + 2.5f);
			canvas.drawArc(rf, 0, 90, false, mPaint);			
			canvas.drawLine(x + 2.5f, y + 1.5f, x + 2.5f, y + height / 2 - 1 , mPaint);
			canvas.drawLine(x + 2.5f, y + height / 2 - 1, x + 3.5f, y + height / 2 , mPaint);
			canvas.drawLine(x + 2.5f, y + height / 2 + 1, x + 3.5f, y + height / 2 , mPaint);
			canvas.drawLine(x + 2.5f, y + height / 2 + 1, x + 2.5f, y + height - 1 , mPaint);
			rf.set( x, y + height - 2.5f, x + 2.5f, y + height - 2.5f + 2.5f);
			canvas.drawArc(rf, 270, 90, false, mPaint);						
		}
	}
}
