/*
 * Draws an arch over one child box as the upper half of an oval as wide as the child. The arch is
 * drawn first, then the child is placed 8 units down and painted. setSpace reserves those same 8
 * units in the over-height, so the arch fits in the top of the symbol.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class HaidArc2 extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public HaidArc2(HandleMathML handle) {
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

        // Stroke style keeps the arch an outline rather than a filled half-oval.
        mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
        // A new bounds object is made on every paint and filled in by set below.
        CommonRectF oval = new CommonRectF();
        mPaint.setAntiAlias(true);
        // The oval spans the body width and is 16 tall from y, so the top half reaches down to
        // y+8, where the body starts.
        oval.set(x, y,(x+body.getWidth()), (y+16));
        // Start 180 with sweep 180 runs clockwise from the left edge over the top to the right
        // edge. Passing false for useCenter draws only the curve, with no lines to the centre.
        g.drawArc(oval, 180, 180, false, mPaint);
        
        body.setLocation(x, y+8);
        body.paint(g);
	}

	@Override
	public void setSpace() {
		body.setHspace(0);
		body.setVspace(8);
		// A child 20 high gives an over-height of 18 and an under-height of 10.
		setOverh(body.getHeight()/2+8);
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
