/*
 * Wraps one mrow slot in a box with fixed padding. setSpace makes the box 5.4 wider and 3.6 taller
 * than the slot. paint moves the slot down by a delta taken from the parent, leaves this box at
 * its own y and then raises that y by an amount based on the text size.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class PaddSizeSpace extends SymbolBox {
	private BoxBasic contentBox;

	private CommonPaint mPaint = null;
	private float lwidth = 0f;
	private float dwidth = 0f;

	public PaddSizeSpace(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float w = 5 * scale;
		float h = 16 * scale;
		setSize(w, h);
		setminiSize(w, h);

		addBox();
		resize();
		mainChild = contentBox;

		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		contentBox = BoxBasic.createStandardBox(handle);
		contentBox.setID("#001#");
		contentBox.setParent(this);
		children.put(contentBox.getID(), contentBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		
		contentBox.setLocation(x,y);
		// The slot is first set at this box's origin so getDeltaInTwoBox can measure it against
		// the parent. It is then moved down by the result, while this box keeps the unshifted y.
		float delta  = getDeltaInTwoBox(getParent(), contentBox) ;
		contentBox.setLocation(x,y + delta);
		
		this.setLocation(x,y);
		
		// The raise is 0.15 times the paint's text size, e.g. 3 for a text size of 20, and it
		// replaces the 1.8 set in setSpace. Only this box moves up; the slot keeps the position
		// set above.
		dwidth = (float) (mPaint.getTextSize()/2*0.3);
		setY(y - dwidth);

		contentBox.setFont(getParent().getFont());
		contentBox.paint(g);
	}

	@Override
	public void setSpace() {
		lwidth = 5.4f;
		width = contentBox.getWidth() + lwidth;
		
		dwidth = 1.8f;
		// 1.8 is added twice, for 3.6 in all, and 5.4 is added to the width; e.g. a 30 by 20 slot
		// gives a 35.4 by 23.6 box.
		height = contentBox.getHeight() + dwidth;
		dwidth = 1.8f;
		height += dwidth;
		
		setSize(width,height);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[] { 
				new MathMLParseTemplet("#001#", new String[] { "mrow" })
				};
	}
	
}
