/*
 * Draws a single filled square dot over the middle of one child box, which is placed 8 units down
 * at y+8. The dot uses the symbol's paint, switched to fill style on every paint, and setSpace
 * reserves the 8-unit band in the over-height.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class OneDot extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public OneDot(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		// The base size is 5 by 14 times the handle's scale, so scale 3 gives 15 by 42, used as
		// both size and minimum size.
		float w = 5*scale;
		float h = 14*scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		resize();
		mainChild=body;
        mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		body=BoxBasic.createStandardBox(handle);
		body.setID("#001#");
		body.setParent(this);
		children.put(body.getID(),body);
	}
   
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setStyle(CommonPaint.CommonStyle.FILL);
        // This draws a 2x2 square whose left edge is at half the child width, from y+3 to y+5. For
        // a width of 20 it covers x+10 to x+12.
        g.drawRect(x+body.getWidth()/2,y+3,(float)(x+body.getWidth()/2+2.0),y+5, mPaint);
        
        body.setLocation(x, y+8);
        body.paint(g);
	}

	@Override
	public void setSpace() {
		body.setHspace(0);
		body.setVspace(8);
		setOverh(body.getHeight()/2+8);
		// A child 20 high gives an over-height of 18 and an under-height of 10.
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
