/*
 * Symbol box that draws a stroked, anti-aliased circle, 20 by 23 at scale 2 and 12 by 14
 * otherwise.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Bigcirc extends SymbolBox {
	private CommonPaint mPaint = null;

	public Bigcirc(HandleMathML handle) {
		super(handle);
		if (handle.getScale() == 2) {
			setSize(20, 23);
			setminiSize(20, 23);
		} else {
			setSize(12, 14);
			setminiSize(12, 14);
		}

		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		double gridX = 11;
		double gridY = 18;
		// Eleven columns span the width, so gridX * unitW below equals the full width.
		double unitW = this.width / gridX;
		double unitH = this.height / gridY;

		CommonRectF oval = new CommonRectF();
		oval.left = x;
		// The oval is a square with side equal to the width, centred vertically: for 12 by 14 the
		// top is y + 1 and the bottom y + 13.
		oval.top = (float) (y + (this.height - gridX * unitW) / 2.0);
		oval.right = (float) (x + gridX * unitW);
		oval.bottom = (float) (y + this.height - ((this.height - gridX * unitW) / 2.0));
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);
		g.drawOval(oval, mPaint);
	}
}
