/*
 * Draws a filled glyph from two paths and four thin rectangles on a 10 by 18 grid over a box sized
 * by scale. The constructor also sets font 20 and then runs the inherited addBox and resize. paint
 * reuses one path object for both outlines.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonPath;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 类说明：对应数学符号：S1311
 */
public class S1311 extends SymbolBox {
	private CommonPaint mPaint = null;

	public S1311(HandleMathML handle) {
		super(handle);

		if (handle.getScale() == 2) {
			setSize(20.0f, 23.0f);
			setminiSize(20.0f, 23.0f);
		} else {
			setSize(12.0f, 14.0f);
			setminiSize(12.0f, 14.0f);
		}
		// The font is set before addBox and resize run.
		setFont(20);
		addBox();
		resize();

		mPaint = new CommonPaint();

	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		// This grid is 10 columns wide; at width 20 each column is exactly 2 px.
		double nodeSizeX = 10;
		double nodeSizeY = 18;
		double sizex = width / nodeSizeX;			//每个格子宽度
		double sizey = height / nodeSizeY;			//每个格子高度
		// FILL makes the paths and rectangles solid, and the style stays set on the shared paint.
		mPaint.setStyle(CommonPaint.CommonStyle.FILL);
        CommonPath path = new CommonPath();
		// The first outline is a narrow closed sliver at columns 7–8, from row 4 to row 9.
		path.moveTo((float) (x + sizex * 7 ), (float) (y + sizey * 4 ));
		path.lineTo((float) (x + sizex * 8 ), (float) (y + sizey * 5 ));
		path.lineTo((float) (x + sizex * 8 ), (float) (y + sizey * 8));
		path.lineTo((float) (x + sizex * 7 ), (float) (y + sizey * 9 ));
		path.lineTo((float) (x + sizex * 7 ), (float) (y + sizey * 8));
		path.lineTo((float) (x + sizex * 7 ), (float) (y + sizey * 5 ));
		path.lineTo((float) (x + sizex * 7 ), (float) (y + sizey * 4 ));
		g.drawPath(path, mPaint);
		
		// The second outline is appended to the same path, so this drawPath fills the first sliver
		// again along with the new shape; the new four-point outline crosses itself between rows 9
		// and 16.
		path.moveTo((float) (x + sizex * 3 ), (float) (y + sizey * 9 ));
		path.lineTo((float) (x + sizex * 6 ), (float) (y + sizey * 16 ));
		path.lineTo((float) (x + sizex * 7 ), (float) (y + sizey * 9 ));
		path.lineTo((float) (x + sizex * 4 ), (float) (y + sizey * 16));
		path.lineTo((float) (x + sizex * 3 ), (float) (y + sizey * 9 ));
		g.drawPath(path, mPaint);
		// Four bars start at column 2 on rows 4, 8, 11 and 14, each given one row height as its
		// last argument; the last two take sizex*6 rather than sizex*5 as the third.
		CommonRectF rect1 = new CommonRectF((float) (x + sizex * 2 ), (float) (y + sizey * 4 ), (float)sizex*5, (float)sizey);
		CommonRectF rect2 = new CommonRectF((float) (x + sizex * 2 ), (float) (y + sizey * 8 ), (float)sizex*5, (float)sizey);
		CommonRectF rect3 = new CommonRectF((float) (x + sizex * 2 ), (float) (y + sizey * 11 ), (float)sizex*6, (float)sizey);
		CommonRectF rect4 = new CommonRectF((float) (x + sizex * 2 ), (float) (y + sizey * 14 ), (float)sizex*6, (float)sizey);
		g.drawRect(rect1, mPaint);
		g.drawRect(rect2, mPaint);
		g.drawRect(rect3, mPaint);
		g.drawRect(rect4, mPaint);
	}

}
