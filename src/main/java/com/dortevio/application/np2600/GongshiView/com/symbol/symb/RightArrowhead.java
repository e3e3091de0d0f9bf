/*
 * Draws a right-pointing arrow above one child box and paints that child 8 units below the
 * symbol's top. The constructor sizes the symbol from the handle's scale, creates the child, then
 * makes it the main child; the arrow is stroked with a default Paint.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class RightArrowhead extends SymbolBox {
	private Box baseBox;
	private Paint mPaint = null;

	public RightArrowhead(Handle mhandle) {
		super(mhandle);
		int scale = mhandle.getScale();
		float width = 5 * scale;
		float height = 14 * scale;
		setSize(width, height);
		setminiSize(width, height);
		addBox();
		resize();
		mainChild = baseBox;
		mPaint = new Paint();
	}

	@Override
	public void addBox() {
		// 箭头下方的baseBox
		baseBox = Box.createStandardBox(handle);
		baseBox.setID("#1#");
		baseBox.setParent(this);
		children.put(baseBox.getID(), baseBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		// The shaft runs the full child width at y+3; the next two strokes start at its right end
		// and slant back 4 units to y+1 and y+6, forming the head.
		g.drawLine(x, y + 3, x + baseBox.getWidth(), y + 3, mPaint);
		g.drawLine(x + baseBox.getWidth(), y + 3, x + baseBox.getWidth() - 4, y + 1, mPaint);
		g.drawLine(x + baseBox.getWidth(), y + 3, x + baseBox.getWidth() - 4, y + 6, mPaint);
		baseBox.setLocation(x, y + 8);
		baseBox.paint(g);
	}

	@Override
	public void setSpace() {

		baseBox.setHspace(0f);
		baseBox.setVspace(8f);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet[] mathml = new MathMLParseTemplet[2];
		mathml[0] = new MathMLParseTemplet("#1#", new String[] { "mrow" });
		mathml[1] = new MathMLParseTemplet();
		return mathml;
	}
}
