/*
 * Draws a horizontal bar over one child box, using a 4-unit band instead of the 8 units the arrow
 * and arc symbols use. The bar sits at y+2 and the child at y+4. setSpace gives the child a
 * vertical space of 4 and adds 4 to the over-height.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class HrefLine extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public HrefLine(HandleMathML handle) {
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
		// The bar's right end comes from this symbol's own width through getWidth, while its left
		// end starts one unit in from x.
		g.drawLine(x+1,y+2,x+getWidth(),y+2,mPaint);
		
		// With the child 4 units down, the bar at y+2 lies midway in the reserved band.
		body.setLocation(x, y+4);
        body.paint(g);
	}

	@Override
	public void setSpace() {
		body.setHspace(0);
		body.setVspace(4);
		// A child 20 high gives 14 above and 10 below.
		setOverh(body.getHeight()/2+4);
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
