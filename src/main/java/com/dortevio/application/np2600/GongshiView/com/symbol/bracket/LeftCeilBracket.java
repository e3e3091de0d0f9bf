/*
 * Draws the left ceiling sign as a top bar and a left vertical line, tagged with the MathML lceil
 * entity.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * 左上取整符号
 * 
 *
 */
public class LeftCeilBracket extends Bracket {

	private Paint mPaint = null;
	
	public LeftCeilBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>&lceil;</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		// At scales 2 and 3 the bar runs from x+3 to x+8 at y+1, and the spine runs down x+3 to
		// one pixel above the bottom. Other scales halve these insets.
		if ( handle.getScale() == 2 ) {
			canvas.drawLine( x + 3, y + 1, x + 8, y + 1, mPaint );
			canvas.drawLine( x + 3, y + 1 , x + 3, y + height - 1, mPaint );
		} else if ( handle.getScale() == 3 ) {
			canvas.drawLine( x + 3, y + 1, x + 8, y + 1, mPaint );
			canvas.drawLine( x + 3, y + 1 , x + 3, y + height - 1, mPaint );
		} else {
			canvas.drawLine( x + 1.5f, y + 0.5f, x + 4, y + 0.5f, mPaint );
			canvas.drawLine( x + 1.5f, y + 0.5f , x + 1.5f, y + height - 0.5f, mPaint );
		}
	}
}
