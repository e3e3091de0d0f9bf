/*
 * Wraps one child box with a line over it. The constructor sizes the box from the scale, registers
 * the child as "#001#" and resizes. Paint calls setBaseLineFunc with this box and the child,
 * aligns the child to the bottom-right corner inset by one pixel, paints it and draws the
 * overline.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class EncloseTop  extends SymbolBox{
	
	private BoxBasic inner;
	
	private CommonPaint mPaint = null;
	public EncloseTop(HandleMathML handle) {
		super(handle);
		
		
		setSize(27, 27);
		setminiSize(27, 27);
		
		int dop = handle.getScale();

		// At scale 2 this is 27 by 27, matching the size set just above.
		float w = 13.5f * dop;
		float h = 13.5f * dop;
						
		setSize(w, h);
		setminiSize(w, h);

		addBox();	
		resize();
		mainChild = inner;
		
		mPaint = new CommonPaint();
		
	}

	public void addBox() {
		inner = BoxBasic.createStandardBox( handle );
		inner.setID("#001#");
		inner.setParent(this);

		children.put(inner.getID(), inner);
	}

	public void paint(Canvas g) {
		super.paint(g);
		

		int w = (int) width;
		int h = (int) height;
		
		float sw = inner.getWidth();
		float sx = x + w - 1 - sw;
		float sh = inner.getHeight();
		float sy = y + h - 1 - sh;
		
		setBaseLineFunc(this, inner);
		
		inner.setLocation(sx, sy);
		inner.paint(g);
		
		// The line sits 5 above the child's top and runs 2 past its right edge. A child at 10,10
		// that is 20 wide gets a line from 10,5 to 32,5.
		g.drawLine(sx, sy - 5, sx+sw+2, sy-5, mPaint);
	}

	public void setSpace() {
		inner.setHspace(17);
		inner.setVspace(7);
		
		// A child 20 high gives an over height of 16 and an under height of 11.
		setOverh(inner.getHeight()/2 + 6);
		setUnderh(inner.getHeight()/2 + 1);
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet [] temp={new MathMLParseTemplet("#001#", new String[0], (byte) -1)};
		return temp;
	}
}
