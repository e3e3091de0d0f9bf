/*
 * Draws two stacked quarter arcs whose outer ends lie on the left edge and which meet at the
 * middle column, forming a curved, right-pointing angle. paint works in box-relative grid
 * coordinates and shifts the canvas to the box origin for the duration of the drawing.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 类说明：对应数学符号：RightPerson
 */
public class RightPerson extends SymbolBox {
	private CommonPaint mPaint = null;

	public RightPerson(HandleMathML handle) {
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
		// lineWidth scales the grid coordinates and sets the stroke width; at 1 it changes
		// neither, and the 1 px stroke stays set on the shared paint.
		int lineWidth = 1;
		// The rect coordinates carry no x or y offset because the canvas is translated before
		// drawing; the translate pair must stay balanced, or any drawing after this method would
		// be shifted.
		RectF rect =new RectF();
		rect.left = (float) (0*sizex*lineWidth);
		rect.right = (float) (10*sizex*lineWidth);
		rect.top =(float)(2*sizey*lineWidth) ;
		rect.bottom =(float) (9*sizey*lineWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1*lineWidth);
		g.translate(this.x, this.y);
		// The upper arc's box spans rows 2 to 9; sweeping from 90° to 180° runs from its bottom
		// midpoint (column 5, row 9) to its left edge at row 5.5.
		g.drawArc(rect, 90, 90, false, mPaint);
		rect.left = (float) (0*sizex*lineWidth);
		rect.right = (float) (10*sizex*lineWidth);
		rect.top =(float)(9*sizey*lineWidth) ;
		rect.bottom =(float) (16*sizey*lineWidth);
		// The lower arc's box spans rows 9 to 16; sweeping from 180° to 270° runs from its left
		// edge at row 12.5 up to column 5, row 9, meeting the upper arc.
		g.drawArc(rect, 180, 90, false, mPaint);
		g.translate(-this.x, -this.y);

	}

}
