/*
 * Draws a right-pointing triangle outline on an 11 by 18 grid: two slanted edges meet near columns
 * 9–10 and rows 8–9, with a vertical left edge. Each slanted edge is four lines whose endpoints
 * differ by one grid cell, and the left edge is two lines one pixel apart, which thickens the
 * outline. hDrawline turns grid cells into pixel positions from the box origin.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 类说明：对应数学符号：RightTriangle
 */
public class RightTriangle extends SymbolBox {
	private CommonPaint mPaint = null;

	public RightTriangle(HandleMathML handle) {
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
		// proIndex is 1, so these multiplications leave the cell sizes unchanged.
		int proIndex = 1;
		sizex = sizex * proIndex;
		sizey = sizey * proIndex;
		//画符号
		hDrawline(10, 8, 1, 3, sizex,sizey,g);
		hDrawline(10, 9, 0, 3, sizex,sizey,g);
		hDrawline(9, 8, 1, 4, sizex,sizey,g);
		hDrawline(9, 9, 0, 4, sizex,sizey,g);

		// The lower edge mirrors the upper one, ending at rows 13–14 on the left.
		hDrawline(10, 8, 1, 13, sizex,sizey,g);
		hDrawline(10, 9, 0, 13, sizex,sizey,g);
		hDrawline(9, 8, 1, 14, sizex,sizey,g);
		hDrawline(9, 9, 0, 14, sizex,sizey,g);

		// The left edge at column 1 runs from row 3 to row 14; the next call repeats it one pixel
		// further left.
		hDrawline(1, 3, 1, 14, sizex,sizey,g);
		//	画竖线
		g.drawLine((float) (x + 1*sizex) - 1, (float) (y + sizey * 3),
				(float) (x + 1*sizex) - 1, (float) (y + sizey * 14), mPaint);

		
	}
	/**
	 * Arguments are grid cells, not pixels; each is multiplied by the cell size and added to the
	 * box origin, e.g. (10,8) in a 20 by 23 box gives (x+18.2, y+10.2).
	 */
	private void hDrawline(int x1, int y1, int x2, int y2,double sizex,double sizey,Canvas hg) {
		hg.drawLine((float) (x + x1 * sizex), (float) (y + y1 * sizey),
				(float) (x + x2 * sizex), (float) (y + y2 * sizey), mPaint);
	}

}
