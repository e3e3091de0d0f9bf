/*
 * Draws one child box inside an angle mark made of a slanted stroke and a bottom line. setSpace
 * sizes this box to the child plus 12 scale units across and 2 down. Paint first moves the child
 * and this box by the delta returned from getDeltaInTwoBox, then moves the child 8 scale units
 * right. It paints the child and draws the angle with a 1-scale stroke.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class EnclosePhasorangle  extends SymbolBox{
	
	private BoxBasic inner;
	
	private CommonPaint mPaint = null;
	private int scale=this.handle.getScale();
	
	public EnclosePhasorangle(HandleMathML handle) {
		super(handle);
		
		
		setSize(27, 27);
		setminiSize(27, 27);
		
		
		float w = 13.5f * scale;
		float h = 13.5f * scale;
						
		setSize(w, h);
		setminiSize(w, h);

		addBox();	
		resize();
		mainChild = inner;
		
		mPaint = new CommonPaint();
		
	}

	public void addBox() {
		inner = BoxBasic.createStandardBox( handle );
		inner.setID("#001#");
		inner.setParent(this);

		children.put(inner.getID(), inner);
	}

	public void paint(Canvas g) {
		super.paint(g);
		
		inner.setLocation(x, y);
		float delta=getDeltaInTwoBox( getParent(),inner); //compute the delta between the parent and the inner box
        inner.setLocation(x,y+delta);
        // This moves the box itself, so the x and y used in the drawing below already include the
        // delta.
        setLocation(x,y+delta); //move this box by the same delta
        inner.setLocation(inner.getX()+8*scale, inner.getY()); //shift inner
		inner.paint(g);
		
		mPaint.setStrokeWidth(1*scale);
		mPaint.setAntiAlias(true);
		// The slant starts just left of the child, halfway down the box, and ends at the
		// bottom-left corner. With scale 1 and a box 42 by 22 at x 0, it meets the bottom line at
		// 0,21, and that line runs to 41.
		g.drawLine(inner.getX()-1, y+(height-1)/2, x, y+height-1*scale, mPaint);
		g.drawLine(x, y+height-1*scale, x+width-1, y+height-1*scale, mPaint);
	}

	public void setSpace() {
		
		// With scale 1 and a child 30 by 20 this gives 42 by 22, and 8 of the extra width is the
		// offset paint gives the child.
		setSize(inner.getWidth()+8*scale+4*scale,inner.getHeight()+2*scale);
		inner.setVspace(scale);
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet [] temp={new MathMLParseTemplet("#001#", new String[0], (byte) -1)};
		return temp;
	}
}
