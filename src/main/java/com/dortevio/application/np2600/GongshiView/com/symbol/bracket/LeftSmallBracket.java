/*
 * Draws the left parenthesis as a filled outline path, tagged with a MathML open parenthesis.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.dortevio.application.np2600.GongshiView.com.Handle;

/**
 * 左小括号
 * 
 *
 */
public class LeftSmallBracket extends Bracket {

	private Paint mPaint = null;
	
	
	public LeftSmallBracket( Handle a_handle ) {
		super( a_handle );
		setMathTag( "<mo>(</mo>" );
		mPaint = new Paint();
	}
	
	@Override
	public void paint( Canvas canvas ) {
		super.paint( canvas );
		// At scale 1, temp moves every vertex 2 pixels left and moves the top points up and the
		// bottom points down by 2. sub stretches the outer straight edge by one more pixel at each
		// end.
		int temp = 0, sub = 0;
		if ( handle.getScale() == 1 ) {
			temp = 2;
			sub = 1;
		}
		// 小括号
		Path leftSmallBracket = new Path();
		// Each coordinate is cast to int, which snaps it to a whole pixel. With x=0, y=0, height
		// 20 and scale 2, the outer edge runs (8,2), (4,5), (3,8), (3,12), (4,15), (8,18). The
		// inner edge returns through (6,15), (5,12), (5,8), (6,5), giving a stroke two pixels wide
		// at the middle.
		leftSmallBracket.moveTo( (int)( x + 8.5 - temp ), (int)( y + 2 - temp ) );
		leftSmallBracket.lineTo( (int)( x + 4.5 - temp ), (int)( y + 5 - temp ) );
		leftSmallBracket.lineTo( (int)( x + 3 - temp ), (int)( y + 8 - temp - sub ) );
		leftSmallBracket.lineTo( (int)( x + 3 - temp ), (int)( y + height - 8 + temp + sub ) );
		leftSmallBracket.lineTo( (int)( x + 4.5 - temp ), (int)( y + height - 5 + temp ) );
		leftSmallBracket.lineTo( (int)( x + 8.5 - temp ), (int)( y + height - 2 + temp ) );
		leftSmallBracket.lineTo( (int)( x + 6 - temp ), (int)( y + height - 5 + temp ) );
		leftSmallBracket.lineTo( (int)( x + 5 - temp ), (int)( y + height - 8 + temp ) );
		leftSmallBracket.lineTo( (int)( x + 5 - temp ), (int)( y + 8 - temp ) );
		leftSmallBracket.lineTo( (int)( x + 6 - temp ), (int)( y + 5 - temp ) );
		// The default Paint style fills, so the open path is closed implicitly and drawn solid.
		canvas.drawPath( leftSmallBracket, mPaint );
	}
}
