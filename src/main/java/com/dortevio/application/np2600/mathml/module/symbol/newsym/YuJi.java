/*
 * Draws a filled glyph from three rectangles and two four-sided paths on a grid of 7 columns by 9
 * rows, scaled to the current width and height. The constructor fixes the size from the scale (14
 * by 23 when it is 2, otherwise 8 by 15). It also sets font size 20 before adding boxes and
 * resizing.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonPath;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class YuJi extends SymbolBox {
	private CommonPaint mPaint = null;
	
	public YuJi(HandleMathML handle) {
		super(handle);
		
		if(handle.getScale() == 2) {
			setSize(14, 23);
			setminiSize(14, 23);
		} else {
			setSize(8, 15);
			setminiSize(8, 15);
		}
		setFont(20);
		
		addBox();
		resize();
		mPaint = new CommonPaint();
	}
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		double horUnit = 7;
		double verUnit = 9;
		// At scale 2, wUnit = 14/7 = 2 and hUnit = 23/9 ≈ 2.56.
		double wUnit = width / horUnit;
		double hUnit = height / verUnit;
		mPaint.setStyle(CommonPaint.CommonStyle.FILL);

		CommonRectF rect1 = new CommonRectF((float)(x + wUnit * 4), (float)(y + hUnit), (float)wUnit, (float)(hUnit * 2));
		// This is a cap across the top row: one unit wide at the top edge and three units wide one
		// row down, shifted 1 pixel downward.
		CommonPath path1 = new CommonPath();
		path1.moveTo((float)(x + wUnit * 4), y + 1);
		path1.lineTo((float)(x + wUnit * 3), y + 1);
		path1.lineTo((float)(x + wUnit * 2), (float)(y + hUnit + 1));
		path1.lineTo((float)(x + wUnit * 5), (float)(y + hUnit + 1));
		path1.lineTo((float)(x + wUnit * 4), y + 1);

		CommonRectF rect2 = new CommonRectF((float)(x + wUnit * 2), (float)(y + hUnit),(float)wUnit , (float)hUnit * 7);
		// This is the mirrored cap at the bottom: three units wide at row 8 and narrowing to one
		// unit at row 9, shifted 1 pixel up so it stays inside the height.
		CommonPath path2 = new CommonPath();
		path2.moveTo((float)(x + wUnit * 2), (float)(y + hUnit * 8 - 1));
		path2.lineTo((float)(x + wUnit * 5), (float)(y + hUnit * 8 - 1));
		path2.lineTo((float)(x + wUnit * 4), (float)(y + hUnit * 9 - 1));
		path2.lineTo((float)(x + wUnit * 3), (float)(y + hUnit * 9 - 1));
		path2.lineTo((float)(x + wUnit * 2), (float)(y + hUnit * 8 - 1));

		CommonRectF rect3 = new CommonRectF((float)(x + wUnit * 4), (float)(y + hUnit * 6), (float)wUnit, (float)hUnit * 2);

		// FILL is set above, so every rectangle and path is filled rather than outlined.
		g.drawRect(rect1, mPaint);
		g.drawPath(path1, mPaint);
		g.drawRect(rect2, mPaint);
		g.drawPath(path2, mPaint);
		g.drawRect(rect3, mPaint);
	}
}
