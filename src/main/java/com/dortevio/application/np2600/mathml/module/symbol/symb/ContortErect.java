/*
 * Draws a small mark made of single points just to the right of one child box, while the child
 * keeps its place at x, y. The constructor sizes the symbol from the handle's scale, creates the
 * child "#001#" and makes it mainChild. setSpace gives the child 4 units of horizontal space and
 * splits the height evenly above and below.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class ContortErect extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public ContortErect(HandleMathML handle) {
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
		
		// mark drawn point by point to the right of the box
        g.drawPoint(x+body.getWidth()+1.0f,y+1.0f,mPaint);
        g.drawPoint(x+body.getWidth()+1.0f,y+2.0f,mPaint);
        g.drawPoint(x+body.getWidth()+1.0f,y+3.0f,mPaint);
        g.drawPoint(x+body.getWidth()+1.0f,y+4.0f,mPaint);
        g.drawPoint(x+body.getWidth()+1.0f,y+5.0f,mPaint);
        
        // The second column, one unit further right, is only three points tall (y+1 to y+3), so
        // the mark is thicker at its top.
        g.drawPoint(x+body.getWidth()+2.0f,y+1.0f,mPaint);
        g.drawPoint(x+body.getWidth()+2.0f,y+2.0f,mPaint);
        g.drawPoint(x+body.getWidth()+2.0f,y+3.0f,mPaint);
		
		
		// The mark sits beside the child, not over it, so the child is placed at y with no
		// vertical offset.
		body.setLocation(x, y);
        body.paint(g);
	}

	@Override
	public void setSpace() {
		// setSpace sets a horizontal space of 4, while the points reach only x plus the child
		// width plus 2.
		body.setHspace(4);
		body.setVspace(0);
		// No vertical band is reserved, so a child 20 high gives 10 above and 10 below.
		setOverh(body.getHeight()/2);
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
