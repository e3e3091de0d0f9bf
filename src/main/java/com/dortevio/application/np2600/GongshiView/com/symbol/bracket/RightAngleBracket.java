/*
 * Draws the right angle bracket as two lines from the left corners meeting at a point at
 * mid-height on the right, tagged with the MathML rangle entity.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

public class RightAngleBracket extends Bracket {

	private Paint mPaint = null;
	
	public RightAngleBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>&rangle;</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		// Scales 2 and 3 share the offsets, so with height 20 the tip is at (x+8, y+10). Other
		// scales put the tip at x+4, with half-pixel insets.
		if ( handle.getScale() == 2 ) {
			canvas.drawLine( x + 1, y + 1, x + 8, y + height / 2, mPaint );
			canvas.drawLine( x + 1, y + height - 1 , x + 8, y + height / 2, mPaint );
		} else if ( handle.getScale() == 3 ) {
			canvas.drawLine( x + 1, y + 1, x + 8, y + height / 2, mPaint );
			canvas.drawLine( x + 1, y + height - 1 , x + 8, y + height / 2, mPaint );
		} else {
			canvas.drawLine( x + 0.5f, y + 0.5f, x + 4, y + height / 2, mPaint );
			canvas.drawLine( x + 0.5f, y + height - 0.5f , x + 4, y + height / 2, mPaint );
		}
	}
}
