/*
 * Lays out two standard slots, ids #001# and #002#, each filled from an mrow, between small round
 * brackets with a comma between them. The constructor starts from a scale-based size and creates
 * the slots. It links them as east and west neighbours and makes the first slot the main child.
 * setSpace sums the bracket, slot and comma widths into this box's size, and paint places the
 * pieces left to right in that same order, so the comma width both use has to match.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class SmallBracketTwoNode extends SymbolBox {
	private BoxBasic firstBox;
	private BoxBasic secondBox;
	private CommonPaint mPaint = null;
	/**
	 * Comma advance, recomputed as 6 times the scale in both setSpace and paint; scale 2 gives 12.
	 */
	private float douhaoWidth = 0;
	private String douhao = new String(",");
	
	public SmallBracketTwoNode(HandleMathML handle) {
		super(handle);
		
		int scale = handle.getScale();
		float w = 5 * scale;
		float h = 16 * scale;
		setSize( w, h );
		setminiSize( w, h);
		addBox();
		resize();
		mainChild = firstBox;
		firstBox.setEast(secondBox);
		secondBox.setWest(firstBox);
		mPaint = new CommonPaint();
	}
	
	@Override
	public void addBox() {
		firstBox = BoxBasic.createStandardBox(handle);
		firstBox.setID("#001#");
		firstBox.setParent(this);
		children.put(firstBox.getID(), firstBox);
		secondBox = BoxBasic.createStandardBox(handle);
		secondBox.setID("#002#");
		secondBox.setParent(this);
		children.put(secondBox.getID(), secondBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		// The first slot is put at this box's origin before getDeltaInTwoBox measures the vertical
		// offset against the parent; both slots and this box are then shifted down by that offset.
		firstBox.setLocation(x, y);
		float delta = getDeltaInTwoBox(getParent(), firstBox);
		firstBox.setLocation(x, y + delta);
		secondBox.setLocation(x, y + delta);
		setLocation(x, y + delta);
		
		douhaoWidth = 6 * handle.getScale();
		lBracket.setLocation(x, y);
		lBracket.paint(g);
		firstBox.setLocation(x + lBracket.getWidth(), y);
		firstBox.setFont(getParent().getFont());
		firstBox.paint(g);
		if(douhaoWidth > 0){
			// The comma's baseline sits half a comma width above the first slot's bottom edge,
			// just right of that slot.
			g.drawText(douhao, firstBox.getX()+ firstBox.getWidth(), firstBox.getY()+ firstBox.getHeight() - douhaoWidth / 2, mPaint);
			secondBox.setLocation(firstBox.getX() + firstBox.getWidth() + douhaoWidth, firstBox.getY());
			secondBox.setFont(getParent().getFont());
			secondBox.paint(g);
		}
		// Right bracket x is the first slot's right edge plus the comma and second slot widths,
		// e.g. 5 + 30 + 12 + 40 = 87 when x is 0 and the left bracket is 5 wide.
		rBracket.setLocation(firstBox.getX() + firstBox.getWidth() + douhaoWidth + secondBox.getWidth(), y);
		rBracket.paint(g);
	}

	@Override
	public void setSpace() {
		douhaoWidth = 6 * handle.getScale();
		// Height follows the taller slot, e.g. widths 5, 30, 12, 40, 5 give 92 wide.
		setSize(lBracket.getWidth() + firstBox.getWidth() + douhaoWidth + secondBox.getWidth() + rBracket.getWidth(), Math.max(firstBox.getHeight(), secondBox.getHeight()));
		setminiSize(lBracket.getWidth() + firstBox.getWidth() + douhaoWidth + secondBox.getWidth() + rBracket.getWidth(), Math.max(firstBox.getHeight(), secondBox.getHeight()));
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{
				new MathMLParseTemplet("#001#", new String[]{"mrow"}),
				new MathMLParseTemplet("#002#", new String[]{"mrow"})
				};
	}
	
	/**
	 * Bracket shapes are created in field initializers, which run after super(handle) returns and
	 * before the constructor body.
	 */
	Bracket lBracket = new LeftSmallBracket(handle);
	Bracket rBracket = new RightSmallBracket(handle);
}
