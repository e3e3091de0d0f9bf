/*
 * Draws content under a top bar, with a stroke down its left side that bends outward to the lower
 * left. One standard child box, "#001#", holds the content and is the mainChild. paint places it
 * at the bottom-right corner of this box and builds the outline from six line segments. setSpace
 * pads the content so the outline fits.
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
public class MLenclose extends SymbolBox {
	
	private BoxBasic cotent;
	private CommonPaint mPaint = null;
    
    
    public MLenclose(HandleMathML handle) {
        super(handle);
        
        setSize(27, 27); 
		setminiSize(27, 27);
		
		int scale = handle.getScale();
		// The earlier 27x27 is replaced by 13.5 per scale unit.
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
		float sx = x+w-1-sw;
		
		float sh = cotent.getHeight();
		float sy = y+h-1-sh;
		
		cotent.setLocation(sx, sy);
		// delta is added to the content and to every stroke point, so changing it moves the whole
		// drawing up or down; at zero nothing moves.
		float delta=0;
		cotent.setLocation(sx, sy + delta);
		
		cotent.paint(g);
		// top bar and the curved stroke down the left side
		g.drawLine(sx-2, sy-5+delta+4, sx+sw+2, sy-5+delta+4, mPaint);
		// The stroke drops straight to a quarter of the content height, then bends left through
		// half, three quarters and seven eighths, and ends 13 px left of the content at its
		// bottom. With sh=40 the turns fall at sy+10, +20, +30, +35 and +40.
		g.drawLine(sx-2, sy-5+delta+4, sx-2, sy+sh/4+delta, mPaint);
		g.drawLine(sx-2, sy+sh/4+delta, sx-4, sy+sh/2+delta, mPaint);
		g.drawLine(sx-4, sy+sh/2+delta, sx-6, sy+3*sh/4+delta, mPaint);
		g.drawLine(sx-6, sy+3*sh/4+delta, sx-10, sy+7*sh/8+delta, mPaint);
		g.drawLine(sx-10, sy+7*sh/8+delta, sx-13, sy+sh+delta, mPaint);
		
    }
    public void setSpace() {
    	
    	// 17 px of horizontal space covers the 13 px the curve reaches to the left.
    	cotent.setHspace(17);
    	cotent.setVspace(7);
        
		// The content is split around the baseline, with 3 extra px above and 4 below.
		setOverh(cotent.getHeight()/2+3);
		setUnderh(cotent.getHeight()/2+4);
    }

    public MathMLParseTemplet[] getMathMLParseTemplet() {
    	return new MathMLParseTemplet[] {
    			new MathMLParseTemplet("#001#", new String[]{}, (byte) -1)
    		};
    }
}
