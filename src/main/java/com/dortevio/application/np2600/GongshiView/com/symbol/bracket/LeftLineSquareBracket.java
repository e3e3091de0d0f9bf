/*
 * Draws a left square bracket crossed by a horizontal line at mid-height, tagged with its own
 * entity name.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * 带横线的左中括号
 * 
 *
 */
public class LeftLineSquareBracket extends Bracket {

	private Paint mPaint = null;
	
	public LeftLineSquareBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>&leftLineMiddleBracket;</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
			// There is no scale check, so every scale uses the same full-size offsets. The cross
			// line runs from x to x+width-4, for example x+6 when the width is 10.
			canvas.drawLine( x + 3, y + 1, x + 7, y + 1, mPaint );
			canvas.drawLine( x + 3, y + 1 , x + 3, y + height - 3, mPaint );
			canvas.drawLine( x + 3, y + height -3 , x + 7, y + height - 3, mPaint );
			canvas.drawLine(x, y+height/2, x+width-4, y+height/2, mPaint);
	}
}
