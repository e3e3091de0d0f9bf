/*
 * Draws content inside a frame with one strike rising from lower left to upper right. A single
 * standard child box, "#001#", is the content and the mainChild. paint right- and bottom-aligns
 * that box inside this one before drawing the line. setSpace gives it fixed padding and splits its
 * height around the baseline. addBox has to run before resize and before mainChild is read.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * this class process menclose
 * 
 *
 */
public class EncloseUpdiagonalstrike extends SymbolBox {
	
	private BoxBasic cotent;
	private CommonPaint mPaint = null;
    
    
    public EncloseUpdiagonalstrike(HandleMathML handle) {
        super(handle);
        
        // This 27x27 size is overwritten below by 13.5 per scale unit; scale 2 yields 27x27.
        setSize(27, 27); 
		setminiSize(27, 27);
		
		int scale = handle.getScale();
		float w = 13.5f * scale;
		float h = 13.5f * scale;
		
		setSize(w, h);
		setminiSize(w, h);
		
		addBox();
		resize();
        
        mainChild = cotent;
        
        
        mPaint = new CommonPaint();
        
        
    }

    public void addBox() {
    	
    	cotent = BoxBasic.createStandardBox(handle);
    	cotent.setID("#001#");
		cotent.setParent(this);
		children.put(cotent.getID(), cotent);
    }


    public void paint(Canvas g) {
    	super.paint(g);
    	
    	int w = (int)width; 
		int h = (int)height;
		
		float sw = cotent.getWidth();
		// Right and bottom edges sit one pixel inside the box; with x=0, width 40 and content 20
		// wide, sx is 19.
		float sx = x+w-1-sw;
		
		float sh = cotent.getHeight();
		float sy = y+h-1-sh;
		
		cotent.setLocation(sx, sy);
		cotent.paint(g);
		// upward diagonal strike across the content
		g.drawLine(sx-2, sy+sh+5, sx+sw+4, sy-5, mPaint);
		
		
    }
    public void setSpace() {
    	
    	// The padding covers the line's overhang: 2 px left, 4 px right, 5 px above and below.
    	cotent.setHspace(17);
    	cotent.setVspace(7);
        
		// Half the content height plus 6 goes above the baseline and half plus 1 below.
		setOverh(cotent.getHeight()/2+6);
		setUnderh(cotent.getHeight()/2+1);
    }
    public MathMLParseTemplet[] getMathMLParseTemplet() {
    	return new MathMLParseTemplet[] {
    			new MathMLParseTemplet("#001#", new String[]{}, (byte) -1)
    		};
    }
}
