/*
 * Draws three dots rising from lower left to upper right, placed on an 11 by 18 grid over a box
 * sized by scale. Each dot is built from four drawPoint calls offset by 0 or 1 px in x and y, so
 * the pixel offsets stay fixed while the grid positions scale with the box.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 类说明：对应数学符号：RightBankEllipsis
 */
public class RightBankEllipsis extends SymbolBox {
	private CommonPaint mPaint = null;

	public RightBankEllipsis(HandleMathML handle) {
		super(handle);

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
		double sizex = width / nodeSizeX;			//每个格子宽度
		double sizey = height / nodeSizeY;			//每个格子高度
		// proIndex is 1, so multiplying by it leaves every grid position unchanged.
		int proIndex = 1;
		// 每个点画成 2x2 像素
		g.drawPoint((float) (x + 2 * sizex * proIndex), (float) (y + 12 * sizey * proIndex), mPaint);
		// The dots sit at grid (2,12), (5,8) and (9,4); in a 20 by 23 box that is about (3.6,
		// 15.3), (9.1, 10.2) and (16.4, 5.1).
		g.drawPoint((float) (x + 5 * sizex * proIndex), (float) (y + 8 * sizey * proIndex), mPaint);
		g.drawPoint((float) (x + 9 * sizex * proIndex), (float) (y + 4 * sizey * proIndex), mPaint);
		// This call and the ones after it repeat the three dots shifted 1 px right, then 1 px
		// down, then both.
		g.drawPoint((float) (x + 2 * sizex * proIndex) + 1, (float) (y + 12 * sizey * proIndex), mPaint);
		g.drawPoint((float) (x + 5 * sizex * proIndex) + 1, (float) (y + 8 * sizey * proIndex), mPaint);
		g.drawPoint((float) (x + 9 * sizex * proIndex) + 1, (float) (y + 4 * sizey * proIndex), mPaint);
		g.drawPoint((float) (x + 2 * sizex * proIndex), (float) (y + 12 * sizey * proIndex) + 1, mPaint);
		g.drawPoint((float) (x + 5 * sizex * proIndex), (float) (y + 8 * sizey * proIndex) + 1, mPaint);
		g.drawPoint((float) (x + 9 * sizex * proIndex), (float) (y + 4 * sizey * proIndex) + 1, mPaint);
		g.drawPoint((float) (x + 2 * sizex * proIndex) + 1, (float) (y + 12 * sizey * proIndex) + 1, mPaint);
		g.drawPoint((float) (x + 5 * sizex * proIndex) + 1, (float) (y + 8 * sizey * proIndex) + 1, mPaint);
		g.drawPoint((float) (x + 9 * sizex * proIndex) + 1, (float) (y + 4 * sizey * proIndex) + 1, mPaint);
	}

}
