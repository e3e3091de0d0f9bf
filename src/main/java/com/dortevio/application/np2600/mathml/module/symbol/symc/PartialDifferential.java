/*
 * Lays out a partial-derivative symbol: a horizontal line with the ∂ sign near the middle above it
 * and another ∂ below at the left, and one child expression box to the right of the lower sign.
 * The size comes from the handle's scale, paint uses hard-coded offsets for scale 2, scale 3 and
 * all other scales, and allotMathML_to_children feeds the child a nested node list.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;
import com.dortevio.application.np2600.mathml.font.InputFont;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PartialDifferential extends SymbolBox {
	private BoxBasic bodyBox;
	private CommonPaint mPaint = null;

	public PartialDifferential(HandleMathML mhandle) {
		super(mhandle);
		int scale = mhandle.getScale();
		float width = 11 * scale;
		float height = 18 * scale;
		width += 2;
		setSize(width, height);
		setminiSize(width, height);
		addBox();
		resize();
		mainChild = bodyBox;
		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		// bodyBox子表达式
		bodyBox = BoxBasic.createSmallBox(handle);
		bodyBox.setID("#001#");
		bodyBox.setParent(this);
		children.put(bodyBox.getID(), bodyBox);

	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		int scale = handle.getScale();
		float textsize = mPaint.getTextSize();

		// With textsize 20 the line sits at y+19, the upper ∂ baseline at y+12, the lower at y+30,
		// and the child at x+11, y+28.
		if (scale == 2) {

			g.drawLine(x, y + textsize - 1, x + bodyBox.getWidth() + 20, y + textsize - 1, mPaint);
			g.drawText("\u2202", x + (bodyBox.getWidth() + 6) / 2, y + textsize - 8, mPaint);
			g.drawText("\u2202", x, y + textsize * 2 - 10, mPaint);

			bodyBox.setLocation(x + textsize / 2 + 1, y + textsize + 8);
			bodyBox.paint(g);

		} else if (scale == 3) {

			// Identical to scale 2 apart from the line reaching 30 units past the child.
			g.drawLine(x, y + textsize - 1, x + bodyBox.getWidth() + 30, y + textsize - 1, mPaint);

			g.drawText("\u2202", x + (bodyBox.getWidth() + 6) / 2, y + textsize - 8, mPaint);
			g.drawText("\u2202", x, y + textsize * 2 - 10, mPaint);

			bodyBox.setLocation(x + textsize / 2 + 1, y + textsize + 8);
			bodyBox.paint(g);

		} else {
			g.drawLine(x, y + 12, x + bodyBox.getWidth() + 13, y + 12, mPaint);

			g.drawText("\u2202", x, y + (bodyBox.getHeight() - 16) / 2 + 30, mPaint);

			g.drawText("\u2202", x + (bodyBox.getWidth() + 6) / 2, y + 10, mPaint);

			bodyBox.setLocation(x + 13, y + 15);
			bodyBox.paint(g);

		}

	}

	@Override
	public void setSpace() {
		// Unlike the layout in paint, these spaces do not vary with scale.
		bodyBox.setHspace(13);
		bodyBox.setVspace(18);

	}

	/**
	 * 将mathml分给子box
	 * 
	 * @param source0
	 */

	@Override
	public void allotMathML_to_children(Node source0) {
		// source0 must have a first child that has a last child, or this throws; that node's
		// children become the box's input.
		Node source = source0.getFirstChild().getLastChild();
		NodeList nl = source.getChildNodes();
		// 第1个孩子，bodyBox的值
		children.get("#001#").setMathMLParseTemplet(
				new MathMLParseTemplet("#001#", new String[0], "mo", null, new String[0]));
		children.get("#001#").allotMathML_to_children(nl);
	}
}
