/*
 * Draws a wide caret over one child box. Two slanted strokes run from a peak at the child's
 * centre, at y+1, down to its outer edges at y+7, and each is doubled by a parallel stroke one
 * unit inward. The child is placed at y+8, just below where the strokes end, and setSpace reserves
 * that 8-unit band.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class HrefCircularity extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public HrefCircularity(HandleMathML handle) {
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
		double tempW=body.getWidth();
	    // For a child 20 wide the peak is at x+10. The outer strokes end at x and x+20, and the
	    // inner ones run from x+9 to x+1 and from x+11 to x+19.
	    double center=tempW/2;
	    
        mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
        mPaint.setAntiAlias(true);
        
        g.drawLine((float)(x+center),y+1, x, y+7, mPaint);
        // This parallel stroke is offset one unit toward the middle, which thickens the left side.
        g.drawLine((float)(x+center-1),y+1, x+1, y+7, mPaint);
        
        g.drawLine((float)(x+center),y+1, (float)(x+tempW), y+7, mPaint);
        // The same doubling thickens the right side.
        g.drawLine((float)(x+center+1),y+1, (float)(x+tempW-1), y+7, mPaint);

        body.setLocation(x, y+8);
        body.paint(g);
	}

	@Override
	public void setSpace() {
		body.setHspace(0);
		body.setVspace(8);
		setOverh(body.getHeight()/2+8);
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
