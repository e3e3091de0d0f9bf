/*
 * Lays out one child box with a small dot drawn above it. The constructor sizes the box from the
 * handle's scale, creates the child through addBox and then resizes. Paint draws the dot, then
 * positions and paints the child 3 pixels lower. setSpace reports the child's spacing and the over
 * and under heights to the layout.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Dotabove extends SymbolBox{
	
	private BoxBasic inner;
	
	private CommonPaint mPaint = null;
	
	public Dotabove(HandleMathML handle) {
		super(handle);
		
		int dop = handle.getScale();

		float w = 5 * dop;
		float h = 14 * dop;
						
		setSize(w, h);
		setminiSize(w, h);

		// addBox has to run before mainChild is assigned, because inner stays null until addBox
		// creates the child.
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

		
		// Four adjacent points form a 2 by 2 dot whose left column sits at half the child's width.
		g.drawPoint(x + inner.getWidth()/2,y        ,mPaint);
		g.drawPoint(x + inner.getWidth()/2,y      + 1  ,mPaint);
		g.drawPoint(x + inner.getWidth()/2 + 1,y        ,mPaint);
		g.drawPoint(x + inner.getWidth()/2 + 1,y      + 1  ,mPaint);
		
		// The child is moved on each paint, so its location follows this box's position as of the
		// last paint.
		inner.setLocation(x, y + 3);
		inner.paint(g);
	}

	public void setSpace() {
		inner.setHspace(0);
		inner.setVspace(3);
		
		// A child 20 high gives 13 above and 10 below; the extra 3 matches the offset the child is
		// drawn at below the dot.
		setOverh(inner.getHeight()/2 + 3);
		setUnderh(inner.getHeight()/2);
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet() {

		// The first entry binds the child slot "#001#" to mrow, and the second is built with the
		// no-argument constructor.
		MathMLParseTemplet[] paramArrayOfTemplet = new MathMLParseTemplet[2];
		MathMLParseTemplet localTemplet = new MathMLParseTemplet("#001#", new String[]{"mrow"});

		paramArrayOfTemplet[0] = localTemplet;
		paramArrayOfTemplet[1] = new MathMLParseTemplet();

		return paramArrayOfTemplet;
	}
}
