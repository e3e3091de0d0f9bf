/*
 * Draws an integral sign pixel by pixel, with upper and lower limits in small child boxes placed
 * to its right. The upper limit "#001#" is the mainChild and is linked south to the lower limit
 * "#002#". setSpace reserves a 15 px gap between the limits, and paint uses the same gap to place
 * the limits and the ends of the sign.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * this class implement msubsup
 *
 * 
 *
 */

public class Integral extends SymbolBox{ 
	
	private BoxBasic upperLimit,lowerLimit;
	private CommonPaint mPaint = null;
	
    public Integral(HandleMathML handle) {
        super(handle);
        int scale = handle.getScale();
        // 9 by 14.5 per scale unit is the starting size before resize.
        float w = 9*scale;
		float h = 14.5f*scale;
        setSize(w, h); 
		setminiSize(w, h);
		
		addBox();
		resize();
		
		mainChild = upperLimit;
		
		
        upperLimit.setSouth(lowerLimit);
        lowerLimit.setNorth(upperLimit);
        
        mPaint = new CommonPaint();
        
    }

	@Override
	public void addBox() {
		upperLimit = BoxBasic.createSmallBox(handle);
    	upperLimit.setID("#001#");
    	upperLimit.setParent(this);
		children.put(upperLimit.getID(), upperLimit);
		
		lowerLimit = BoxBasic.createSmallBox(handle);
		lowerLimit.setID("#002#");
		lowerLimit.setParent(this);
		children.put(lowerLimit.getID(), lowerLimit);
		
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		// w is the 11 px column the sign occupies; h is the fixed vertical gap between the two
		// limits.
		float w = 11;
		float h = 15;
		// y2 is where the lower limit's top is placed further down, so the bottom hook lines up
		// with that limit's middle.
		float y2=y+upperLimit.getHeight()+h;
		// draw the integral sign point by point
		g.drawPoint(x+11, y+upperLimit.getHeight()/2+1, mPaint);
		
		g.drawPoint(x+11, y+upperLimit.getHeight()/2, mPaint);
		
		g.drawPoint(x+10, y+upperLimit.getHeight()/2, mPaint);
		
		g.drawPoint(x+9, y+upperLimit.getHeight()/2, mPaint);
		g.drawPoint(x+8, y+upperLimit.getHeight()/2, mPaint);
		g.drawPoint(x+8, y+upperLimit.getHeight()/2+1, mPaint);
		
		g.drawPoint(x+7, y+upperLimit.getHeight()/2+1, mPaint);
		g.drawPoint(x+7, y+upperLimit.getHeight()/2+2, mPaint);
		g.drawPoint(x+7, y+upperLimit.getHeight()/2+3, mPaint);
		g.drawPoint(x+7, y+upperLimit.getHeight()/2+4, mPaint);
		
		g.drawLine(x+6, y+upperLimit.getHeight()/2+3, x+6, y2+lowerLimit.getHeight()/2-4, mPaint);
		
		g.drawLine(x+5, y2+lowerLimit.getHeight()/2-2, x+5, y+upperLimit.getHeight()/2+5, mPaint);
		
		g.drawPoint(x+4, y2+lowerLimit.getHeight()/2-3, mPaint);
		g.drawPoint(x+4, y2+lowerLimit.getHeight()/2-2, mPaint);
		g.drawPoint(x+4, y2+lowerLimit.getHeight()/2-1, mPaint);
		g.drawPoint(x+4, y2+lowerLimit.getHeight()/2, mPaint);
		
		g.drawPoint(x+3, y2+lowerLimit.getHeight()/2, mPaint);
		g.drawPoint(x+3, y2+lowerLimit.getHeight()/2+1, mPaint);
		
		g.drawPoint(x+2, y2+lowerLimit.getHeight()/2+1, mPaint);
		
		g.drawPoint(x+1, y2+lowerLimit.getHeight()/2+1, mPaint);
		g.drawPoint(x, y2+lowerLimit.getHeight()/2+1, mPaint);
		g.drawPoint(x, y2+lowerLimit.getHeight()/2, mPaint);
		// The limits start at x+13. Their stack is centred vertically; with height 60 and limits
		// 12 high, the upper top is y + (60-12-15-12)/2 = y+10.5.
		upperLimit.setLocation(x+w+2, y + (getHeight()-upperLimit.getHeight() - h -lowerLimit.getHeight())/2);
		upperLimit.paint(g);  

		lowerLimit.setLocation(x+w+2, y + upperLimit.getHeight() +h);
		lowerLimit.paint(g);
	}

	@Override
	public void setSpace() {
		// Only the wider limit gets 12 px of horizontal space; on equal widths the lower one does.
		if(upperLimit.getWidth() > lowerLimit.getWidth()){
			float w = upperLimit.getWidth();
			upperLimit.setHspace(12);
		}else{
			float w = lowerLimit.getWidth();
			lowerLimit.setHspace(12);
		}
		
		// The other limit's height plus 15 matches the gap h used in paint.
		upperLimit.setVspace(lowerLimit.getHeight()+15);
		lowerLimit.setVspace(upperLimit.getHeight()+15);
		
		setOverh(upperLimit.getHeight()+8);
		setUnderh(lowerLimit.getHeight()+7);
		
	}

	
	/**
	 * Three templates: an empty one first, then the lower slot "#002#", then the upper slot
	 * "#001#", both as "mrow".
	 */
	public MathMLParseTemplet[] getMathMLParseTemplet() {
    	return new MathMLParseTemplet[] {
    			new MathMLParseTemplet(),
    			new MathMLParseTemplet("#002#", new String[]{"mrow"}),
    			new MathMLParseTemplet("#001#", new String[]{"mrow"})
    		};
	}
}
