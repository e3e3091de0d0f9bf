/*
 * Lays out and draws two mrow slots side by side between a left and a right bracket, with a comma
 * drawn between them. The constructor sets a starting size, creates both slots under the IDs
 * "#001#" and "#002#" and links them as east and west neighbours. setSpace sums both bracket
 * widths, both slot widths and a comma gap of 6 per scale step. paint places each piece left to
 * right from those widths. getMathMLParseTemplet maps both IDs to mrow content.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class MiddleBracketTwoNode extends SymbolBox {
	private BoxBasic contentBox;
	private BoxBasic secondContentBox;
	private CommonPaint mPaint = null;
	/**
	 * Horizontal gap kept for the comma. It is recomputed as 6 times the handle scale in both
	 * setSpace and paint, e.g. 12 at scale 2.
	 */
	private float douhaoWidth = 0f ;
	private String douhao = new String(",");

	Bracket lBracket ;
	Bracket rBracket  ;
	public MiddleBracketTwoNode(HandleMathML handle) {
		super(handle);
		lBracket = new LeftMiddleBracket(handle);
		rBracket = new RightSmallBracket(handle);
		int scale = handle.getScale();
		float w = 5 * scale;
		float h = 16 * scale;
		setSize(w, h);
		setminiSize(w, h);

		addBox();
		resize();
		mainChild = contentBox;
		contentBox.setEast(secondContentBox);
		secondContentBox.setWest(contentBox);

		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		contentBox = BoxBasic.createStandardBox(handle);
		contentBox.setID("#001#");
		contentBox.setParent(this);
		children.put(contentBox.getID(), contentBox);
		
		secondContentBox = BoxBasic.createStandardBox(handle);
		secondContentBox.setID("#002#");
		secondContentBox.setParent(this);
		children.put(secondContentBox.getID(), secondContentBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		
		contentBox.setLocation(x,y);
		// The first slot is placed at the origin so getDeltaInTwoBox can compare it with the
		// parent. The slots and this node then all move down by the result, so everything below is
		// placed at the moved y.
		float delta  = getDeltaInTwoBox(getParent(), contentBox) ;
		contentBox.setLocation(x,y + delta);

		secondContentBox.setLocation(x, y + delta);
		
		this.setLocation(x,y+delta);

// 左括号和右括号．
		{
			douhaoWidth = 6 * handle.getScale();
			
			lBracket.setLocation(x, y);
			lBracket.paint(g);
			
			contentBox.setLocation(x+lBracket.getWidth(), y);
			contentBox.setFont(getParent().getFont());
			contentBox.paint(g);
			
			if(douhaoWidth>0){
				// The comma's baseline sits half a comma gap above the first slot's bottom edge.
				// The second slot starts one full gap past the first slot's right edge, at the
				// same top; e.g. at scale 2 a slot ending at x=40 puts the second slot at 52.
				g.drawText(douhao, contentBox.getX()+contentBox.getWidth(), contentBox.getY()+contentBox.getHeight()-douhaoWidth/2, mPaint);
				secondContentBox.setLocation(contentBox.getX()+contentBox.getWidth()+douhaoWidth, contentBox.getY());
				secondContentBox.setFont(getParent().getFont());
				secondContentBox.paint(g);
			}
			
			// The right bracket's x repeats the running sum of the first slot's right edge, the
			// comma gap and the second slot's width.
			rBracket.setLocation(contentBox.getX()+contentBox.getWidth()+douhaoWidth+secondContentBox.getWidth(), y);
			rBracket.paint(g);
		}
		
	}

	@Override
	public void setSpace() {
		douhaoWidth = 6 * handle.getScale() ;
		// Width is both brackets, both slots and the comma gap. Height follows the taller slot.
		setSize(lBracket.getWidth() + contentBox.getWidth() + douhaoWidth + secondContentBox.getWidth() + rBracket.getWidth(), Math.max(contentBox.getHeight(), secondContentBox.getHeight()));
		setminiSize(lBracket.getWidth() + contentBox.getWidth() + douhaoWidth + secondContentBox.getWidth() + rBracket.getWidth(), Math.max(contentBox.getHeight(), secondContentBox.getHeight()));
	}
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[] { 
				new MathMLParseTemplet("#001#", new String[] { "mrow" }),
				new MathMLParseTemplet("#002#", new String[] { "mrow" })
				};
	}
	
}
