/*
 * Draws a parallelogram outline and has no child boxes. The constructor fixes the size at 30 by 20
 * and prepares a stroke-only paint. paint then maps four grid corners onto the current width and
 * height.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.single;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class Parallelogram extends SymbolBox {
	private Paint mPaint = null;

	/**
	 * Creates the parallelogram symbol.
	 * 
	 * @param handle
	 *            the formula handle.
	 */
	public Parallelogram(Handle handle) {
		super(handle);

		int width = 30;
		int height = 20;

		setSize(width, height);
		setminiSize(width, height);
		
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		
		int step = 1;
		
		// the outline is laid on a 10 x 5 grid
		int xnums = 10;
		int ynums = 5;
		// Each grid cell is width/10 by height/5. At 30 by 20 that gives 3 by 4, so the corners
		// land at offsets (9,4), (27,4), (21,16) and (3,16), and the last lineTo returns to the
		// first corner.
		double dx = width / xnums;
		double dy = height / ynums;
		
		 Path path = new Path();
		 path.moveTo((float)(x + 3.0 * dx * step), (float)(y + 1.0 * dy * step));
		 path.lineTo((float)(x + 9.0 * dx * step), (float)(y + 1.0 * dy * step));
		 path.lineTo((float)(x + 7.0 * dx * step), (float)(y + 4.0 * dy * step));
		 path.lineTo((float)(x + 1.0 * dx * step), (float)(y + 4.0 * dy * step));
		 path.lineTo((float)(x + 3.0 * dx * step), (float)(y + 1.0 * dy * step));
		 g.drawPath(path, mPaint);
	}
}
