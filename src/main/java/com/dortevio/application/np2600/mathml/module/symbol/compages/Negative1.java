/*
 * Fixed-size symbol box that draws the text -1 and writes itself as <mn>-1</mn>; Compages puts one
 * in the superscript slot of inverse trig boxes.
 */
package com.dortevio.application.np2600.mathml.module.symbol.compages;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Negative1 extends SymbolBox {
	private CommonPaint mPaint = null;
	
	public Negative1(HandleMathML handle) {
		super(handle);
		mPaint = new CommonPaint();
	}
	
	public static Negative1 createNegative1(HandleMathML handle) {
		Negative1 negative1 = new Negative1(handle);
		int w = 0;
		int h = 0;
		// Scale 1 gives a 7 by 7 box; scale 2 and any other value give 14 by 14.
		switch(handle.getScale()) {
		case 1:
			w = 7;
			h = 7;
			break;
		case 2:
			w = 14;
			h = 14;
			break;
			default:
				w = 14;
				h = 14;
		}
		negative1.setSize(w, h);
		negative1.setminiSize(w, h);
		negative1.setFont(12);
		negative1.setMathTag("<mn>-1</mn>");
		return negative1;
	}
	
	@Override
	public void paint(Canvas g) {
		// The baseline sits 2 pixels per scale step below y, e.g. y + 4 at scale 2.
		g.drawText("-1", (int) x, (int) y + 2 * handle.getScale(), mPaint);
	}
}
