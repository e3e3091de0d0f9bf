/*
 * Draws the left curly brace from two quarter arcs and four line segments, and tags it with a
 * MathML brace. Scales 2 and 3 share one set of offsets. Any other scale uses a set about half as
 * large, to fit the 5 by 10 glyph.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * 左大括号
 * 
 *
 */
public class LeftBigBracket extends Bracket {

	private Paint mPaint = null;
	
	public LeftBigBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>{</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		RectF rf = new RectF();
		if ( handle.getScale() == 2 ) {
			// The top arc's oval spans x+4 to x+9 and y+1 to y+6 and sweeps 90 degrees from the 90
			// degree mark. The bottom arc sweeps from 180 in a same-sized oval that ends at the
			// bottom edge.
			rf.set( x + 4, y + 1, x + 4 + 5, y + 1 + 5 );
			canvas.drawArc(rf, 90, 90, false, mPaint);
			// With height 20, the spine runs down x+4 from y+3 to y+8, points out to (x+2, y+10),
			// comes back at y+12 and continues to y+18.
			canvas.drawLine( x + 4, y + 3, x + 4, y + height / 2 - 2, mPaint );
			canvas.drawLine( x + 4, y + height / 2 - 2, x + 2, y + height / 2, mPaint );
			canvas.drawLine( x + 2, y + height / 2, x + 4, y + height / 2 + 2, mPaint );
			canvas.drawLine( x + 4, y + height / 2 + 2, x + 4, y + height - 2, mPaint );
			rf.set( x + 4, y + height - 5, x + 4 + 5, y + height );
			canvas.drawArc(rf, 180, 90, false, mPaint);
		} else if ( handle.getScale() == 3 ) {
			rf.set( x + 4, y + 1, x + 4 + 5, y + 1 + 5 );
			canvas.drawArc(rf, 90, 90, false, mPaint);
			canvas.drawLine( x + 4, y + 3, x + 4, y + height / 2 - 2, mPaint );
			canvas.drawLine( x + 4, y + height / 2 - 2, x + 2, y + height / 2, mPaint );
			canvas.drawLine( x + 2, y + height / 2, x + 4, y + height / 2 + 2, mPaint );
			canvas.drawLine( x + 4, y + height / 2 + 2, x + 4, y + height - 2, mPaint );
			rf.set( x + 4, y + height - 5, x + 4 + 5, y + height );
			canvas.drawArc(rf, 180, 90, false, mPaint);
		} else {
			// Half-size geometry: the spine is at x+2, the arcs sit in 2.5 pixel ovals and the
			// point at mid-height is one pixel deep.
			rf.set( x + 2, y + 0.5f, x + 2 + 2.5f, y + 0.5f + 2.5f);
			canvas.drawArc(rf, 90, 90, false, mPaint);			
			canvas.drawLine(x + 2, y + 1.5f, x + 2, y + height / 2 - 1 , mPaint);
			canvas.drawLine(x + 2, y + height / 2 - 1, x + 1, y + height / 2 , mPaint);
			canvas.drawLine(x + 1, y + height / 2, x + 2, y + height / 2 + 1 , mPaint);
			canvas.drawLine(x + 2, y + height / 2 + 1, x + 2, y + height - 1 , mPaint);
			rf.set( x + 2, y + height - 2.5f, x + 2 + 2.5f, y + height);
			canvas.drawArc(rf, 180, 90, false, mPaint);			
		}
	}
}
