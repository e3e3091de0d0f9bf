/*
 * Lays out a standard base box "#001#" with a small box "#002#" on its left, dropped toward the
 * base's bottom edge. The base is the mainChild, and the two are linked west and east for
 * navigation. setSpace mirrors the offsets that paint uses, so a change to one needs the same
 * change in the other.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * this class process msub 
 * 
 *
 */
public class MLsub extends SymbolBox {
	
	private BoxBasic base, subscript;
	
    public MLsub(HandleMathML handle) {
        super(handle);
        
        int scale = handle.getScale();
        float w = 9*scale;
		float h = 12*scale;
		
		setSize(w, h);
		setminiSize(w, h);
		
		addBox();
		resize();
        
        mainChild = base;
        subscript.setEast(base);
        base.setWest(subscript);
    }

    @Override
	public void addBox() {

    	base = BoxBasic.createStandardBox(handle);
    	base.setID("#001#");
    	base.setParent(this);
		children.put(base.getID(), base);
		
		subscript = BoxBasic.createSmallBox(handle);
		subscript.setID("#002#");
		subscript.setParent(this);
		children.put(subscript.getID(), subscript);
		
    }

	@Override
	public void paint(Canvas g) {
    	super.paint(g);
    	
    	// The base is shifted right by the small box's width plus a 2 px gap.
    	base.setLocation(x+subscript.getWidth()+2,y);
		base.paint(g);
		
		// The small box's top sits 8 px above the base's bottom. With a base 20 high and a small
		// box 12 high, it spans y+12 to y+24, 4 px below the base.
		subscript.setLocation(x,y+base.getHeight()-8);
		subscript.paint(g);
    }

    public void setSpace() {
    	
    	// Each box's spacing repeats the 2 px gap and the 8 px overlap used in paint.
    	base.setHspace(subscript.getWidth()+2);
		base.setVspace(subscript.getHeight()-8);
		
    	subscript.setHspace(base.getWidth()+2);
		subscript.setVspace(base.getHeight()-8);
        
		// The base is split evenly around the baseline; the small box adds its height minus 8
		// below.
		setOverh(base.getHeight()/2);
		setUnderh(base.getHeight()/2+subscript.getHeight()-8);
    }
    
    public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[] {
				new MathMLParseTemplet("#001#", new String[]{"mrow"}),
				new MathMLParseTemplet("#002#", new String[]{"mrow"})
			};
	}
}
