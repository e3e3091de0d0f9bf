/*
 * Draws a single slanted stroke in a box sized by scale (18 by 23 at scale 2, otherwise 10 by 14),
 * positioned on an 11 by 18 grid.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 类说明：对应数学符号：Per
 */
public class Per extends SymbolBox {
	private CommonPaint mPaint = null;

	public Per(HandleMathML handle) {
		super(handle);

		if (handle.getScale() == 2) {
			setSize(18.0f, 23.0f);
			setminiSize(18.0f, 23.0f);
		} else {
			setSize(10.0f, 14.0f);
			setminiSize(10.0f, 14.0f);
		}
		
		mPaint = new CommonPaint();

	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		double nodeSizeX = 11;
		double nodeSizeY = 18;
		double sizex = width / nodeSizeX;			//每个格子宽度
		double sizey = height / nodeSizeY;			//每个格子高度
		// The stroke runs from column 8, row 3 down-left to column 3, row 16; in an 18 by 23 box
		// that is from about (13.1, 3.8) to (4.9, 20.4) relative to the box.
		g.drawLine((float) (x + sizex * 8), (float) (y + sizey * 3),
				(float) (x + sizex * 3), (float) (y + sizey * 16), mPaint);
	}
}
