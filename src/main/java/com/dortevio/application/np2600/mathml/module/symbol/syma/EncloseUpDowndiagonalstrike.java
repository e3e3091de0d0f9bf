/*
 * Draws content inside a frame with two crossing diagonal strikes. One standard child box holds
 * the content. paint pins that box to the bottom-right corner of this box and draws both lines
 * over it. setSpace reserves the padding those lines need, and getMathMLParseTemplet maps the
 * single slot "#001#". The constructor must run addBox before resize and before assigning
 * mainChild, because cotent stays null until addBox creates it.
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
public class EncloseUpDowndiagonalstrike extends SymbolBox {
	
	private BoxBasic cotent;
	private CommonPaint mPaint = null;
    
    
    public EncloseUpDowndiagonalstrike(HandleMathML handle) {
        super(handle);
        
        // The 27x27 size set here is replaced a few lines down by 13.5 per scale unit, so at scale
        // 2 it comes out as 27x27 again.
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
    	
    	// The casts drop any fraction, so a width of 40.7 positions the content as if the width
    	// were 40.
    	int w = (int)width; 
		int h = (int)height;
		
		float sw = cotent.getWidth();
		// Right-aligns the content one pixel inside the edge; with x=0, width 40 and content width
		// 20, sx is 19, and sy is worked out the same way from the heights.
		float sx = x+w-1-sw;
		
		float sh = cotent.getHeight();
		float sy = y+h-1-sh;
		
		cotent.setLocation(sx, sy);
		cotent.paint(g);
		// both diagonal strikes across the content
		g.drawLine(sx-2, sy-5, sx+sw+4, sy+sh+5, mPaint);
		g.drawLine(sx-2, sy+sh+5, sx+sw+4, sy-5, mPaint);
		
		
    }
    public void setSpace() {
    	
    	// The 17 and 7 pixels of padding leave room for the strokes, which reach 2 px left, 4 px
    	// right and 5 px above and below the content.
    	cotent.setHspace(17);
    	cotent.setVspace(7);
        
		// The baseline splits the content height in half: half plus 6 lies above it and half plus
		// 1 below it, so the extra 6 + 1 matches the 7 pixels of vertical space.
		setOverh(cotent.getHeight()/2+6);
		setUnderh(cotent.getHeight()/2+1);
    }
    public MathMLParseTemplet[] getMathMLParseTemplet() {
    	return new MathMLParseTemplet[] {
    			new MathMLParseTemplet("#001#", new String[]{}, (byte) -1)
    		};
    }
}
