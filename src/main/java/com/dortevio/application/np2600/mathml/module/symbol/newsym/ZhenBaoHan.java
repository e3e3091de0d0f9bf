/*
 * Draws a filled glyph on a 10-column by 18-row grid: a curved left piece with two horizontal
 * arms, a slanted band running down below it, and two horizontal bars underneath. The constructor
 * takes the size from the scale (20 by 23 at scale 2, otherwise 12 by 14). Every coordinate in
 * paint is a multiple of wUnit and hUnit derived from the current size.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonPath;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 
 * @Module:   真包含于的补集
 *
 */
public class ZhenBaoHan extends SymbolBox {
	private CommonPaint mPaint = null;
	
	public ZhenBaoHan(HandleMathML handle) {
		super(handle);
		
		if(handle.getScale() == 2) {
			setSize(20, 23);
			setminiSize(20, 23);
		} else {
			setSize(12, 14);
			setminiSize(12, 14);
		}
		setFont(20);
		
		addBox();
		resize();
		
		mPaint = new CommonPaint();
	}
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		
		double horUnit = 10;
		double verUnit = 18;
		double wUnit = width / horUnit;
		// At scale 2, wUnit = 20/10 = 2 and hUnit = 23/18 ≈ 1.28, so the top arm starts about 5.1
		// pixels below y.
		double hUnit = height / verUnit;
		
		mPaint.setStyle(CommonPaint.CommonStyle.FILL);
		CommonPath path = new CommonPath();
		// This is the left piece, spanning rows 4 to 9, which joins the arm starts in column 3
		// with a bend out to column 2.
		path.moveTo((float)(x + wUnit * 3), (float)(y + hUnit * 4));
		path.lineTo((float)(x + wUnit * 2), (float)(y + hUnit * 5));
		path.lineTo((float)(x + wUnit * 2), (float)(y + hUnit * 8));
		path.lineTo((float)(x + wUnit * 4), (float)(y + hUnit * 9));
		path.lineTo((float)(x + wUnit * 3), (float)(y + hUnit * 8));
		path.lineTo((float)(x + wUnit * 3), (float)(y + hUnit * 5));
		path.lineTo((float)(x + wUnit * 3), (float)(y + hUnit * 4));
		g.drawPath(path, mPaint);
		
		// moveTo opens a second outline in the same path: a slanted band one unit wide from row 9
		// down to row 16. The first outline is still in the path, so this drawPath fills both.
		path.moveTo((float)(x + wUnit * 6), (float)(y + hUnit * 9));
		path.lineTo((float)(x + wUnit * 3), (float)(y + hUnit * 16));
		path.lineTo((float)(x + wUnit * 4), (float)(y + hUnit * 16));
		path.lineTo((float)(x + wUnit * 7), (float)(y + hUnit * 9));
		path.lineTo((float)(x + wUnit * 6), (float)(y + hUnit * 9));
		g.drawPath(path, mPaint);
		
		// The arms at rows 4 and 8 start in column 3 to meet the left piece. The two lower bars at
		// rows 11 and 14 start one column further left.
		CommonRectF rect1 = new CommonRectF((float)(x + wUnit * 3), (float)(y + hUnit * 4), (float)wUnit * 5, (float)hUnit);
		CommonRectF rect2 = new CommonRectF((float)(x + wUnit * 3), (float)(y + hUnit * 8), (float)wUnit * 5, (float)hUnit);	
		CommonRectF rect3 = new CommonRectF((float)(x + wUnit * 2), (float)(y + hUnit * 11), (float)wUnit * 6, (float)hUnit);
		CommonRectF rect4 = new CommonRectF((float)(x + wUnit * 2), (float)(y + hUnit * 14), (float)wUnit * 6, (float)hUnit);
		
		g.drawRect(rect1, mPaint);
		g.drawRect(rect2, mPaint);
		g.drawRect(rect3, mPaint);
		g.drawRect(rect4, mPaint);
	}
}
