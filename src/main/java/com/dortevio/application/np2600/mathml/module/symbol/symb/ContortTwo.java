/*
 * Draws two identical marks built from points to the right of one child box; the second mark is
 * the first shifted 3 units right. The child is created once in the constructor under ID "#001#"
 * and made mainChild, and each paint places it again at x, y. setSpace widens its horizontal space
 * to 7 and leaves no vertical band.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class ContortTwo extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public ContortTwo(HandleMathML handle) {
		super(handle);
		// Width 5*scale and height 14*scale are set as both size and minimum size before the child
		// exists, so scale 2 gives 10 by 28.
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
		
		// two marks drawn point by point to the right of the box
        g.drawPoint(x+body.getWidth()+1.0f,y+1.0f,mPaint);
        g.drawPoint(x+body.getWidth()+1.0f,y+2.0f,mPaint);
        g.drawPoint(x+body.getWidth()+1.0f,y+3.0f,mPaint);
        g.drawPoint(x+body.getWidth()+1.0f,y+4.0f,mPaint);
        g.drawPoint(x+body.getWidth()+1.0f,y+5.0f,mPaint);
        
        // This is the second column of the first mark, with three points from y+1 to y+3.
        g.drawPoint(x+body.getWidth()+2.0f,y+1.0f,mPaint);
        g.drawPoint(x+body.getWidth()+2.0f,y+2.0f,mPaint);
        g.drawPoint(x+body.getWidth()+2.0f,y+3.0f,mPaint);
        
        // The second mark repeats the first at offsets +4 and +5, which leaves column +3 empty as
        // the gap between them.
        g.drawPoint(x+body.getWidth()+4.0f,y+1.0f,mPaint);
        g.drawPoint(x+body.getWidth()+4.0f,y+2.0f,mPaint);
        g.drawPoint(x+body.getWidth()+4.0f,y+3.0f,mPaint);
        g.drawPoint(x+body.getWidth()+4.0f,y+4.0f,mPaint);
        g.drawPoint(x+body.getWidth()+4.0f,y+5.0f,mPaint);
        
        g.drawPoint(x+body.getWidth()+5.0f,y+1.0f,mPaint);
        g.drawPoint(x+body.getWidth()+5.0f,y+2.0f,mPaint);
        g.drawPoint(x+body.getWidth()+5.0f,y+3.0f,mPaint);
		
		
		body.setLocation(x, y);
        body.paint(g);
	}

	@Override
	public void setSpace() {
		// The horizontal space here is 7, against 4 in the one-mark symbol, while the points reach
		// x plus the child width plus 5.
		body.setHspace(7);
		body.setVspace(0);
		// A child 20 high gives an over-height and under-height of 10 each.
		setOverh(body.getHeight()/2);
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
