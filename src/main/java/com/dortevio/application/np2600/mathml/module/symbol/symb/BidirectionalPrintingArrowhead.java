/*
 * Draws a double-headed arrow above one child box: a shaft at y+3 with two barb strokes at each
 * end, inside an 8-unit band above the child. The constructor sizes the symbol from the handle's
 * scale, creates and registers the child under ID "#001#", calls resize and then makes the child
 * mainChild. paint places the child at y+8, and setSpace reserves the same 8 units on top.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class BidirectionalPrintingArrowhead extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public BidirectionalPrintingArrowhead(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float w = 5*scale;
		float h = 14*scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		resize();
		// addBox must run before this assignment, because body stays null until addBox creates the
		// child.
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
        // The child's position is taken from this box's current x and y on every paint, so it
        // follows the symbol when the symbol moves.
        body.setLocation(x, y+8);
        body.paint(g);
        g.drawLine(x,y+3,x+body.getWidth(),y+3,mPaint);
        // Upper barbs at both ends rise from the shaft at y+3 to y+1 and run 4 units inward.
        g.drawLine(x+body.getWidth(),y+3,x+body.getWidth()-4,y+1,mPaint);
        g.drawLine(x,y+3,x+4,y+1,mPaint);
        
        // The lower barbs mirror the upper ones, dropping from the shaft at y+3 to y+6 and
        // reaching 4 units inward.
        g.drawLine(x,y+3,x+4,y+6,mPaint);
        g.drawLine(x+body.getWidth(),y+3,x+body.getWidth()-4,y+6,mPaint);
	}

	@Override
	public void setSpace() {
		body.setHspace(0);
		body.setVspace(8);
		// Over-height is half the child height plus the 8-unit band, so a child 20 high gives 18
		// above and 10 below.
		setOverh(body.getHeight()/2+8);
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
