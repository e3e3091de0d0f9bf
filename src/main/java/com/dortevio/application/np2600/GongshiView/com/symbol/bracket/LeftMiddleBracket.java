/*
 * Draws the left square bracket from a top bar, a vertical spine and a bottom bar, tagged with a
 * MathML open bracket.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * 左中括号
 * 
 *
 */
public class LeftMiddleBracket extends Bracket {

	private Paint mPaint = null;
	
	public LeftMiddleBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>[</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		// Scale 2 ends the spine and bottom bar four pixels above the bottom edge, at y+16 for
		// height 20. Scale 3 ends them one pixel above, at y+19.
		if ( handle.getScale() == 2 ) {
			canvas.drawLine( x + 3, y + 1, x + 7, y + 1, mPaint );
			canvas.drawLine( x + 3, y + 1 , x + 3, y + height - 4, mPaint );
			canvas.drawLine( x + 3, y + height - 4 , x + 7, y + height - 4, mPaint );
		} else if ( handle.getScale() == 3 ) {
			canvas.drawLine( x + 3, y + 1, x + 7, y + 1, mPaint );
			canvas.drawLine( x + 3, y + 1 , x + 3, y + height - 1, mPaint );
			canvas.drawLine( x + 3, y + height - 1 , x + 7, y + height - 1, mPaint );
		} else {
			// Other scales use a half-size layout: the spine is at x+1.5, the bars are 2 pixels
			// wide, and the top and bottom insets are half a pixel.
			canvas.drawLine( x + 1.5f, y + 0.5f, x + 3.5f, y + 0.5f, mPaint );
			canvas.drawLine( x + 1.5f, y + 0.5f , x + 1.5f, y + height - 0.5f, mPaint );
			canvas.drawLine( x + 1.5f, y + height - 0.5f , x + 3.5f, y + height - 0.5f, mPaint );
		}
	}
}
