/*
 * Draws a 2 px vertical rule at the left and one standard box, #001#, 4 px to its right. Both are
 * placed against a fixed standard height of 12 when the box is shorter than that, and against the
 * box's own height otherwise. paint and setSpace branch on the same test, so they must stay in
 * step.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 竖线下标
 */
public class Verlinsub extends SymbolBox{
	
	private BoxBasic baseBox;//第一个矩形
	
	private CommonPaint mPaint = null;
	
	public Verlinsub(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float width = 9 * scale;
		float height;
		// Scale 3 gives a 27 by 36 box; any other scale gives a square.
		if (scale == 3) {
			height = 12 * scale;
		} else {
			height = 9 * scale;
		}
		
		setSize(width,height);
		setminiSize(width,height);
		addBox();
		resize();
		
		mainChild=baseBox;
		mPaint = new CommonPaint();
	}

	@Override
	public void addBox(){
		//基矩形
		baseBox=BoxBasic.createStandardBox(handle);// standard Box
		baseBox.setID("#001#");
		baseBox.setParent(this);
		children.put(baseBox.getID(),baseBox);
	}
	
	
	@Override
	public void paint(Canvas g){
		super.paint(g);
		
		float standardHeight = 12;//标准的高度
		
		// For a box under 12 high, the rule is 12 long and the box top sits at y + 12 minus half
		// the box height; with height 8 the box spans y + 8 to y + 16.
		if (baseBox.getHeight()/2 < standardHeight/2) {
			g.drawLine(x+1, y, x + 1, y+standardHeight, mPaint);
			g.drawLine(x + 2, y, x + 2, y + standardHeight, mPaint);
			baseBox.setLocation( x + 4, y + standardHeight - baseBox.getHeight()/2);
			
			baseBox.paint(g);
		} else {
			g.drawLine(x+1, y, x + 1, y+baseBox.getHeight(), mPaint);
			g.drawLine(x + 2, y, x + 2, y + baseBox.getHeight(), mPaint);
			// Otherwise the rule matches the box height and the box starts halfway down it: with
			// height 20 the rule spans y to y + 20 and the box spans y + 10 to y + 30.
			baseBox.setLocation( x + 4, y + baseBox.getHeight()/2);
			
			baseBox.paint(g);
		}
		
	}
	
	@Override
	public void setSpace() {
		
        baseBox.setHspace(4);
		float standardHeight = 12;//标准的高度
		if (baseBox.getHeight()/2 < standardHeight/2) {
			// Here the base height is under 12. For h = 8, vspace is 8, overh is 6 and underh is
			// 10.
			baseBox.setVspace(standardHeight - baseBox.getHeight()/2);
			setOverh(standardHeight/2);
			setUnderh(standardHeight / 2 + baseBox.getHeight()/2);
		} else {
			baseBox.setVspace(baseBox.getHeight()/2);
			setOverh(baseBox.getHeight()/2);
			setUnderh(baseBox.getHeight());
		}
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet(){
		// A no-argument template comes before the #001# slot.
		return new MathMLParseTemplet[]{new MathMLParseTemplet(),new MathMLParseTemplet("#001#", new String[]{"mrow"})};
	}
	
}
