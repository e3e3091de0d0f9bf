/*
 * Paints a filled glyph on a 10×18 grid scaled to the box. The glyph has a narrow column on the
 * right, a crossed shape below it and four horizontal bars. The constructor fixes the size (20×23
 * at scale 2, 12×14 otherwise) before calling addBox and resize. paint fills the shapes with a
 * Paint field that it switches to FILL on each call.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.newsym;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class S1311 extends SymbolBox {

	private Paint mPaint=null;
	public S1311(Handle handle) {
		super(handle);
		if(handle.getScale() == 2){
			this.setSize(20, 23);
			this.setminiSize(20, 23);
		}else{
			this.setSize(12, 14);
			this.setminiSize(12, 14);
		}
		this.setFont(20);
		this.addBox();
		this.resize();
		
		mPaint=new Paint();
	}

	/**
	 *重绘此S1311 
	 */
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		double m=10;
		double n=18;
		double w=(double)width/(double)m;
		// At scale 2, w = 20/10 = 2 and h = 23/18 ≈ 1.28.
		double h=(double)height/(double)n;
		mPaint.setStyle(Paint.Style.FILL);
		Path path = new Path() ;
		path.moveTo((float)(x+w*7),(float)(y+h*4));
		path.lineTo((float)(x+w*8),(float)(y+h*5));
		path.lineTo((float)(x+w*8), (float)(y+h*8));
		path.lineTo((float)(x+w*7), (float)(y+h*9));
		path.lineTo((float)(x+w*7), (float)(y+h*8));
		path.lineTo((float)(x+w*7), (float)(y+h*5));
		path.lineTo((float)(x+w*7), (float)(y+h*4));
		g.drawPath(path, mPaint);
		// moveTo starts a second contour on the same Path, so the next drawPath fills the first
		// column again along with this crossed shape.
		path.moveTo((float)(x+w*3),(float)(y+h*9));
		path.lineTo((float)(x+w*6),(float)(y+h*16));
		path.lineTo((float)(x+w*7), (float)(y+h*9));
		path.lineTo((float)(x+w*4), (float)(y+h*16));
		path.lineTo((float)(x+w*3), (float)(y+h*9));
		g.drawPath(path, mPaint);
		// RectF takes right/bottom, so the width and height are added to left/top
		RectF rect1 = new RectF((float)(x+w*2), (float)(y+h*4), (float)(x+w*2)+(float)w*5, (float)(y+h*4)+(float)h);
		RectF rect2 = new RectF((float)(x+w*2), (float)(y+h*8), (float)(x+w*2)+(float)w*5, (float)(y+h*8)+(float)h);
		// The lower two bars are 6 columns wide, and the upper two are 5.
		RectF rect3 = new RectF((float)(x+w*2), (float)(y+h*11), (float)(x+w*2)+(float)w*6, (float)(y+h*11)+(float)h);
		RectF rect4 = new RectF((float)(x+w*2), (float)(y+h*14), (float)(x+w*2)+(float)w*6, (float)(y+h*14)+(float)h);
		g.drawRect(rect1, mPaint);
		g.drawRect(rect2, mPaint);
		g.drawRect(rect3, mPaint);
		g.drawRect(rect4, mPaint);
	}

}
