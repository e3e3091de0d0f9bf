/*
 * Draws two small filled squares side by side above one child box and paints that child 8 units
 * lower. The constructor sizes the symbol from the handle's scale, creates the child, then makes
 * it the main child.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class TwoDot extends SymbolBox {
	private Box baseBox;
	private Paint mPaint = null;

	public TwoDot(Handle mhandle) {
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
		// 两点下方的baseBox
		baseBox = Box.createStandardBox(handle);
		baseBox.setID("#1#");
		baseBox.setParent(this);
		children.put(baseBox.getID(), baseBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setStyle(Paint.Style.FILL);
		// For child width w the squares start at (w-3)/2 and (w+3)/2 and are each 2 units wide;
		// with w = 21 they cover x+9 to x+11 and x+12 to x+14, leaving a one-unit gap.
		g.drawRect(x + (baseBox.getWidth() - 3) / 2, y + 3, x + (baseBox.getWidth() - 3) / 2 + 2, y + 5, mPaint);
		g.drawRect(x + (baseBox.getWidth() + 3) / 2, y + 3, x + (baseBox.getWidth() + 3) / 2 + 2, y + 5, mPaint);
		baseBox.setLocation(x, y + 8);
		baseBox.paint(g);
	}

	@Override
	public void setSpace() {

		baseBox.setHspace(0f);
		// The 8-unit vertical space matches the y+8 offset paint uses for the child.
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
