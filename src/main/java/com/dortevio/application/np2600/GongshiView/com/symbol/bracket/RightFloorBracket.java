/*
 * Draws the right floor sign as a right vertical line with a foot along the bottom, tagged with
 * the MathML rfloor entity.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * 右下取整
 * 
 *
 */
public class RightFloorBracket extends Bracket {
	
	private Paint mPaint = null;

	public RightFloorBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>&rfloor;</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		// At scale 2 the spine runs to height-2 but the foot sits at height-3, which is y+17 for
		// height 20, so the spine ends a pixel below the foot. Scale 3 puts both at height-1.
		if ( handle.getScale() == 2 ) {
			canvas.drawLine( x + 8, y + 1, x + 8, y + height - 2, mPaint );
			canvas.drawLine( x + 3, y + height - 3 , x + 8, y + height - 3, mPaint );
		} else if ( handle.getScale() == 3 ) {
			canvas.drawLine( x + 8, y + 1, x + 8, y + height - 1, mPaint );
			canvas.drawLine( x + 3, y + height - 1 , x + 8, y + height - 1, mPaint );
		} else {
			canvas.drawLine( x + 4, y + 0.5f, x + 4, y + height - 0.5f, mPaint );
			canvas.drawLine( x + 1.5f, y + height - 0.5f , x + 4, y + height - 0.5f, mPaint );
		}
	}
}
