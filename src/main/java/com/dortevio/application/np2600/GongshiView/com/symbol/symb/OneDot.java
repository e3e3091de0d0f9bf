/*
 * Draws one small filled square centered above a single child box and paints that child 8 units
 * lower. The constructor sizes the symbol from the handle's scale, creates the child, then makes
 * it the main child; each paint redraws the dot and repositions the child.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class OneDot extends SymbolBox {
	private Box baseBox;
	private Paint mPaint = null;

	public OneDot(Handle mhandle) {
		super(mhandle);
		int scale = mhandle.getScale();
		float width = 5 * scale;
		float height = 14 * scale;
		setSize(width, height);
		setminiSize(width, height);
		// Must run before mainChild is assigned, since baseBox is null until addBox creates it.
		addBox();
		resize();
		mainChild = baseBox;
		mPaint = new Paint();
	}

	@Override
	public void addBox() {
		// 点下方的baseBox
		baseBox = Box.createStandardBox(handle);
		baseBox.setID("#1#");
		baseBox.setParent(this);
		children.put(baseBox.getID(), baseBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		mPaint.setStyle(Paint.Style.FILL);
		// A 2-by-2 square from y+3 to y+5; with a child width of 20 it spans x+10 to x+12.
		g.drawRect(x + baseBox.getWidth() / 2, y + 3, (float) (x + baseBox.getWidth() / 2 + 2.0), y + 5, mPaint);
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
