/*
 * Draws a fixed-size glyph of two parallel slanted strokes. The constructor sizes the box once by
 * the handle's scale, and paint lays an 11 by 18 grid over that box to place the strokes.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 类说明：对应数学符号：NPar
 */
public class NPar extends SymbolBox {
	private CommonPaint mPaint = null;

	public NPar(HandleMathML handle) {
		super(handle);

		// Only scale 2 gets the 20 by 23 box; any other scale falls back to 12 by 14, with the
		// minimum size pinned to the same values.
		if (handle.getScale() == 2) {
			setSize(20.0f, 23.0f);
			setminiSize(20.0f, 23.0f);
		} else {
			setSize(12.0f, 14.0f);
			setminiSize(12.0f, 14.0f);
		}

		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		double nodeSizeX = 11;
		double nodeSizeY = 18;
		// With width 20, each grid column is 20/11 ≈ 1.82 px.
		double sizex = width / nodeSizeX;			//每个格子宽度
		double sizey = height / nodeSizeY;			//每个格子高度

		// Each stroke runs from row 4 down to row 17 and drifts one column left, so the two
		// strokes stay parallel and two columns apart.
		g.drawLine((float) (x + sizex * 5), (float) (y + sizey * 4 ),
				(float) (x + sizex * 4),(float) (y + sizey * 17 ), mPaint);
		g.drawLine((float) (x + sizex * 7), (float) (y + sizey * 4 ),
				(float) (x + sizex * 6),(float) (y + sizey * 17 ), mPaint);
	}

}
