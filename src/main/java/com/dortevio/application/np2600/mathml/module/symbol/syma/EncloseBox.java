/*
 * Wraps one child box in a rectangular frame. Construction sizes the box from the scale, registers
 * the child as "#001#" and resizes. Paint calls setBaseLineFunc with this box and the child, then
 * aligns the child to the bottom-right corner inset by one pixel. It paints the child and draws
 * the four sides of the frame.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class EncloseBox  extends SymbolBox{
	
	private BoxBasic inner;
	
	private CommonPaint mPaint = null;
	public EncloseBox(HandleMathML handle) {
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
		
		// The frame's top sits 3 above the child, and its height is this box's height, not the
		// child's. With a box 30 high and a child 20 high, sy is y+9, so the frame runs from y+6
		// to y+36.
		g.drawLine(sx, sy-3, sx + sw, sy-3, mPaint);
		g.drawLine(sx, sy-3, sx, sy-3+h, mPaint);
		g.drawLine(sx+sw, sy-3, sx + sw, sy-3+h, mPaint);
		g.drawLine(sx, sy-3+h, sx + sw, sy-3+h, mPaint);
	}

	public void setSpace() {
		inner.setHspace(17);
		inner.setVspace(7);
		
		// A child 20 high gives 16 above and 11 below.
		setOverh(inner.getHeight()/2 + 6);
		setUnderh(inner.getHeight()/2 + 1);
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet [] temp={new MathMLParseTemplet("#001#", new String[0], (byte) -1)};
		return temp;
	}
}
