/*
 * Symbol box that draws a left-pointing triangle outline with doubled strokes, on an 11 by 18 grid
 * fitted to 20 by 23 at scale 2 or 12 by 14 otherwise.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class LeftTriangle extends SymbolBox {
	private CommonPaint mPaint = null;

	public LeftTriangle(HandleMathML handle) {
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
		double unitW = this.width / gridX;
		double unitH = this.height / gridY;
		int scale = 1;

		double sizex = unitW * scale;
		double sizey = unitH * scale;

		// Four nearly parallel lines run from the left tip around rows 8 and 9 up to the top
		// corner at rows 3 and 4, which thickens the upper edge.
		hDrawline(0, 8, 9, 3, sizex, sizey, g);

		hDrawline(0, 9, 10, 3, sizex, sizey, g);

		hDrawline(1, 8, 9, 4, sizex, sizey, g);

		hDrawline(1, 9, 10, 4, sizex, sizey, g);

		// The same four lines, mirrored down to rows 13 and 14, form the lower edge.
		hDrawline(0, 8, 9, 13, sizex, sizey, g);

		hDrawline(0, 9, 10, 13, sizex, sizey, g);

		hDrawline(1, 8, 9, 14, sizex, sizey, g);

		hDrawline(1, 9, 10, 14, sizex, sizey, g);

		// The right edge at column 9 is drawn twice, the second copy one pixel further right, to
		// match the doubled slanted edges.
		hDrawline(9, 3, 9, 14, sizex, sizey, g);

		g.drawLine((float) (x + 9 * sizex) + 1, (float) (y + 3 * sizey),
				(float) (x + 9 * sizex) + 1, (float) (y + 14 * sizey), mPaint);
	}

	/**
	 * Converts grid points (x1, y1) and (x2, y2) to pixels relative to the box origin and draws
	 * the segment between them.
	 */
	private void hDrawline(int x1, int y1, int x2, int y2, double sizex,
			double sizey, Canvas g) {
		g.drawLine((float) (x + x1 * sizex), (float) (y + y1 * sizey),
				(float) (x + x2 * sizex), (float) (y + y2 * sizey), mPaint);
	}
}
