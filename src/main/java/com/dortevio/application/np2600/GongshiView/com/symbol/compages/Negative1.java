/*
 * Draws the text "-1" as a fixed-size symbol box, used as the exponent of inverse trigonometric
 * functions. createNegative1 sizes the box from the handle's scale and tags it as MathML
 * "<mn>-1</mn>".
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.compages;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class Negative1 extends SymbolBox {
	private Paint mPaint=null;
	public Negative1(Handle handle) {
		super(handle);
		mPaint=new Paint();
	}
	public static Negative1 createNegative1(Handle handle){
		Negative1 symbol=new Negative1(handle);
		int sizew=0,sizeh=0;
		// Scale 1 gives a 7×7 box; scale 2 and every other value give 14×14.
		switch(handle.getScale()){
		case 1:sizew=7;sizeh=7;break;
		case 2:sizew=14;sizeh=14;break;
		default:sizew=14;sizeh=14;break;
		}
		symbol.setSize(sizew, sizeh);
		symbol.setminiSize(sizew, sizeh);
        symbol.setFont(12);
		symbol.setMathTag("<mn>-1</mn>");
		return symbol;
	}
	@Override
	public void paint(Canvas g) {
		// The text is drawn 2*scale pixels below y, which is 4 pixels at scale 2.
		g.drawText("-1", (int)x, (int)y+2*handle.getScale(), mPaint);
	}

}
