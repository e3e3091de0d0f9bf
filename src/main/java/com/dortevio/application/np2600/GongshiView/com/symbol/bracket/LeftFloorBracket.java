/*
 * Draws the left floor sign as a left vertical line with a foot along the bottom, tagged with the
 * MathML lfloor entity.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * 左下取整
 * 
 *
 */
public class LeftFloorBracket extends Bracket {

	private Paint mPaint = null;
	
	public LeftFloorBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>&lfloor;</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		// At scale 2 the foot sits three pixels above the bottom edge, which is y+17 for height
		// 20. Scale 3 puts it one pixel above. Other scales use half-size insets.
		if ( handle.getScale() == 2 ) {
			canvas.drawLine( x + 3, y + 1, x + 3, y + height - 3, mPaint );
			canvas.drawLine( x + 3, y + height - 3 , x + 8, y + height - 3, mPaint );
		} else if ( handle.getScale() == 3 ) {
			canvas.drawLine( x + 3, y + 1, x + 3, y + height - 1, mPaint );
			canvas.drawLine( x + 3, y + height - 1 , x + 8, y + height - 1, mPaint );
		} else {
			canvas.drawLine( x + 1.5f, y + 0.5f, x + 1.5f, y + height - 0.5f, mPaint );
			canvas.drawLine( x + 1.5f, y + height - 0.5f , x + 4, y + height - 0.5f, mPaint );
		}
	}
}
