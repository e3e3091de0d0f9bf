/*
 * Draws the left angle bracket as two lines meeting at a point at mid-height on the left, and tags
 * it with the MathML langle entity.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

public class LeftAngleBracket extends Bracket {

	private Paint mPaint = null;
	
	public LeftAngleBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>&langle;</mo>" );
		mPaint = new Paint();
	}

	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		// Scales 2 and 3 use the same offsets: with height 20 the tip is at (x+2, y+10) and the
		// arms end at (x+8, y+1) and (x+8, y+19). Other scales use half the offsets.
		if ( handle.getScale() == 2 ) {
			canvas.drawLine( x + 2, y + height / 2, x + 8, y + 1, mPaint );
			canvas.drawLine( x + 2, y + height / 2 , x + 8, y + height - 1, mPaint );
		} else if ( handle.getScale() == 3 ) {
			canvas.drawLine( x + 2, y + height / 2, x + 8, y + 1, mPaint );
			canvas.drawLine( x + 2, y + height / 2 , x + 8, y + height - 1, mPaint );
		} else {
			canvas.drawLine( x + 1, y + height / 2, x + 4, y + 0.5f, mPaint );
			canvas.drawLine( x + 1, y + height / 2 , x + 4, y + height - 0.5f, mPaint );
		}
	}
}
