/*
 * Draws a rightward harpoon above one child box: a shaft across the child's full width at y+3 with
 * a single barb at the right end. The child sits 8 units lower, and setSpace adds those 8 units to
 * the over-height.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class HrafRightArrowhead extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public HrafRightArrowhead(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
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
		g.drawLine(x,y+3,x+body.getWidth(),y+3,mPaint);
        // Only the upper barb is drawn, rising 2 units and reaching 4 units back from the right
        // end; the left end has no barb.
        g.drawLine(x+body.getWidth(),y+3,x+body.getWidth()-4,y+1,mPaint);
        
        // The child is placed after the lines are drawn, and each paint uses this box's current x
        // and y.
        body.setLocation(x, y+8);
        body.paint(g);
	}

	@Override
	public void setSpace() {
		body.setHspace(0);
		body.setVspace(8);
		setOverh(body.getHeight()/2+8);
		// The child height is split evenly, with the 8-unit band added only above: a child 20 high
		// gives 18 and 10.
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
