/*
 * Draws a peaked line above one child box. Two flat strokes at y+4 meet at a small point at the
 * centre, and each outer end dips down one unit. The child is placed 8 units below y, which
 * matches the 8-unit band that setSpace adds to the over-height.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class HaidArc extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public HaidArc(HandleMathML handle) {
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
	    // The centre is half the child width. For a width of 20 it is 10, so the flat strokes run
	    // from x+1 to x+9 and from x+11 to x+19 at y+4.
	    double center=tempW/2;
	    // Anti-aliasing stays set on the shared paint after this call.
	    mPaint.setAntiAlias(true);
        g.drawLine((float)(x+center-1),y+4,x+1, y+4, mPaint);
        // Each slope climbs from y+4, two units in from the centre, up to the apex at (x+center,
        // y+2).
        g.drawLine((float)(x+center),y+2, (float)(x+center-2), y+4, mPaint);
        
        g.drawLine((float)(x+center+1),y+4, (float)(x+tempW-1), y+4, mPaint);
        g.drawLine((float)(x+center),y+2, (float)(x+center+2), y+4, mPaint);
        
        // Short ticks drop one unit, from y+5 to y+6, and end flush with the child's outer edges
        // at x and x+tempW.
        g.drawLine(x+1,y+5, x, y+6, mPaint);
        g.drawLine((float)(x+tempW-1),y+5, (float)(x+tempW), y+6, mPaint);
        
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
