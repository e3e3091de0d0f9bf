/*
 * Symbol box with one content slot, #001#, that paints the content centred horizontally and an
 * underline 2 pixels above the content's bottom edge. The constructor creates the slot before
 * resizing and then makes it the main child; setSpace splits the content height into this box's
 * space above and below the axis.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Lowline extends SymbolBox {
	private CommonPaint mPaint = null;
	private BoxBasic contentBox;

	public Lowline(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float w = 5 * scale;
		float h = 15 * scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		resize();
		mainChild = contentBox;

		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		contentBox = BoxBasic.createStandardBox(handle);
		int scale = handle.getScale();
		// The slot starts at 13 pixels per scale step in height, e.g. 26 at scale 2.
		contentBox.setHeight(13 * scale);
		contentBox.setMiniHeight(13 * scale);
		contentBox.setID("#001#");
		contentBox.setParent(this);

		children.put(contentBox.getID(), contentBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		// The child is repositioned on every paint so it follows this box; its width sets the
		// underline's length, which starts at x.
		contentBox.setLocation(x + (this.getWidth() - contentBox.getWidth())
				/ 2, y);
		contentBox.paint(g);

		float unit = handle.getScale();
		float w = contentBox.getWidth();
		float sy = y + contentBox.getHeight() - 2;
		g.drawLine(x, sy, x + w, sy, mPaint);
	}

	@Override
	public void setSpace() {
		contentBox.setHspace(0);
		contentBox.setVspace(2);

		this.setOverh(contentBox.getHeight() / 2);
		this.setUnderh(contentBox.getHeight() / 2 + 2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		// Parsing maps both #001# and #002# to mrow elements.
		return new MathMLParseTemplet[] { new MathMLParseTemplet(
				"#001#", new String[] { "mrow" }),
				new MathMLParseTemplet("#002#",
						new String[] { "mrow" }) };
	}
}
