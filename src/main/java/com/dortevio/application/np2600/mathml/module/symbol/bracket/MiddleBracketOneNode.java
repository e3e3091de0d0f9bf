/*
 * Wraps one mrow child between a left square bracket and a right parenthesis. Both brackets are
 * created once here and reused on each paint. setSpace sizes the box to the three widths side by
 * side, and paint aligns the box vertically and then draws left to right.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class MiddleBracketOneNode extends SymbolBox {

	/** 中括号 */
	private Bracket lBracket;

	/** 小括号 */
	private Bracket rBracket;

	private BoxBasic contentBox;

	public MiddleBracketOneNode(HandleMathML handle) {
		super(handle);

		lBracket = new LeftMiddleBracket(handle);
		rBracket = new RightSmallBracket(handle);

		int scale = handle.getScale();
		// This starting size is 5 by 16 per unit of scale, and it holds until setSpace runs.
		float w = 5.0f * scale;
		float h = 16.0f * scale;

		setSize(w, h);
		setminiSize(w, h);
		addBox();
		resize();
		mainChild = contentBox;
	}

	public void addBox() {

		contentBox = BoxBasic.createStandardBox(handle);
		contentBox.setID("#001#");
		contentBox.setParent(this);
		children.put(contentBox.getID(), contentBox);

	}

	public void paint(Canvas g) {

		super.paint(g);

        contentBox.setLocation(x, y);
		// The child is moved to this box's position before the delta is requested. The delta then
		// shifts this box and the child down by the same amount.
		float delta = getDeltaInTwoBox(getParent(), contentBox);
		contentBox.setLocation(x, y + delta);

		setLocation(x, y + delta);

		lBracket.setLocation(x, y);
		lBracket.paint(g);

		contentBox.setLocation(x + lBracket.getWidth(), y);
		contentBox.setFont(getParent().getFont());
		contentBox.paint(g);

        rBracket.setLocation(contentBox.getX() + contentBox.getWidth(), y);
        rBracket.paint(g);
	}

	@Override
	public void setSpace() {

		// The height comes from the child only. For example, brackets 10 wide each around a
		// 30-wide child give a width of 50.
		setSize(lBracket.getWidth() + contentBox.getWidth() + rBracket.getWidth(),
				contentBox.getHeight());
		setminiSize(lBracket.getWidth() + contentBox.getWidth() + rBracket.getWidth(),
				contentBox.getHeight());
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[] { new MathMLParseTemplet("#001#", new String[] { "mrow" }) };
	}

}
