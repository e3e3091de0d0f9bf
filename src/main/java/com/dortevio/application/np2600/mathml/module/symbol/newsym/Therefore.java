/*
 * Draws a fixed-size symbol made of three small square dots, one above and two below on either
 * side. The constructor picks the box size from the scale (20 by 23 when the scale is 2, otherwise
 * 12 by 14). paint places the dots on an 11-column by 18-row grid, scaled to the current width and
 * height.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

//因此记号
public class Therefore extends SymbolBox {
	private CommonPaint mPaint = null;
	
	public Therefore(HandleMathML handle) {
		super(handle);
		// Any scale other than 2, such as 1 or 3, falls back to the smaller size.
		if(handle.getScale() == 2) {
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
		
		double horUnit = 11;
		double verUnit = 18;
		// With the scale-2 size, wUnit = 20/11 ≈ 1.82 and hUnit = 23/18 ≈ 1.28, so the upper dot
		// lands near (x+7.3, y+10.2) and the lower ones near y+15.3 at x+3.6 and x+10.9.
		double wUnit = width / horUnit;
		double hUnit = height / verUnit;
		int penWidth = 1;
		// Each dot is four drawPoint calls at offsets (0,0), (1,0), (0,1) and (1,1), giving a 2 by
		// 2 pixel block at every scale.
		g.drawPoint((float)(x + 4.0 * wUnit * penWidth), (float)(y + 8 * hUnit * penWidth), mPaint);
		g.drawPoint((float)(x + 4.0 * wUnit * penWidth) + 1, (float)(y + 8 * hUnit * penWidth), mPaint);
		g.drawPoint((float)(x + 4.0 * wUnit * penWidth), (float)(y + 8 * hUnit * penWidth) + 1, mPaint);
		g.drawPoint((float)(x + 4.0 * wUnit * penWidth) + 1,(float)(y + 8 * hUnit * penWidth) + 1, mPaint);

		g.drawPoint((float)(x + 2.0 * wUnit * penWidth), (float)(y + 12 * hUnit * penWidth), mPaint);
		g.drawPoint((float)(x + 2.0 * wUnit * penWidth) + 1, (float)(y + 12 * hUnit * penWidth), mPaint);
		g.drawPoint((float)(x + 2.0 * wUnit * penWidth), (float)(y + 12 * hUnit * penWidth) + 1, mPaint);
		g.drawPoint((float)(x + 2.0 * wUnit * penWidth) + 1,(float)(y + 12 * hUnit * penWidth) + 1, mPaint);
		g.drawPoint((float)(x + 6.0 * wUnit * penWidth), (float)(y + 12 * hUnit * penWidth), mPaint);
		g.drawPoint((float)(x + 6.0 * wUnit * penWidth) + 1, (float)(y + 12 * hUnit * penWidth), mPaint);
		g.drawPoint((float)(x + 6.0 * wUnit * penWidth), (float)(y + 12 * hUnit * penWidth) + 1, mPaint);
		g.drawPoint((float)(x + 6.0 * wUnit * penWidth) + 1,(float)(y + 12 * hUnit * penWidth) + 1, mPaint);
		
	}
}
