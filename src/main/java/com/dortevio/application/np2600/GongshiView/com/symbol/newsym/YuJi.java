/*
 * Paints a filled glyph on a 7×9 grid scaled to the box. It is built from a tall left column, two
 * short right columns and trapezoid caps at the top and bottom. The box is 14×23 at scale 2 and
 * 8×15 otherwise. Shapes are filled in this order: upper right, top cap, left, bottom cap, lower
 * right.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.newsym;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class YuJi extends SymbolBox {

	private Paint mPaint=null;
	public YuJi(Handle handle) {
		super(handle);
		if(handle.getScale() == 2){
			this.setSize(14, 23);
			this.setminiSize(14, 23);
		}else{
			this.setSize(8, 15);
			this.setminiSize(8, 15);
		}
		this.setFont(20);
		this.addBox();
		this.resize();
		
		mPaint=new Paint();
	}

	/**
	 *重绘此YuJi 
	 */
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		double m=7;
		double n=9;
		// At scale 2, w = 14/7 = 2 and h = 23/9 ≈ 2.56.
		double w=(double)width/(double)m;
		double h=(double)height/(double)n;
		mPaint.setStyle(Paint.Style.FILL);
		// RectF takes right/bottom, so the width and height are added to left/top
		RectF rectRU = new RectF((float)(x+w*4),(float)(y+h),(float)(x+w*4)+(float)w,(float)(y+h)+(float)(h*2));
		Path path = new Path() ;
		// The top cap starts 1 pixel below y and widens from columns 3–4 to columns 2–5 over one
		// grid row.
		path.moveTo((float)(x+w*4),(float)(y+1));
		path.lineTo((float)(x+w*3),(float)(y+1));
		path.lineTo((float)(x+w*2), (float)(y+h+1));
		path.lineTo((float)(x+w*5), (float)(y+h+1));
		path.lineTo((float)(x+w*4), (float)(y+1));
		RectF rectL = new RectF((float)(x+w*2),(float)(y+h),(float)(x+w*2)+(float)w,(float)(y+h)+(float)h*7);
		Path path2 = new Path() ;
		// Row 9 equals the box height, so subtracting 1 keeps the bottom cap one pixel inside the
		// box.
		path2.moveTo((float)(x+w*2), (float)(y+h*8-1));
		path2.lineTo((float)(x+w*5), (float)(y+h*8-1));
		path2.lineTo((float)(x+w*4), (float)(y+h*9-1));
		path2.lineTo((float)(x+w*3), (float)(y+h*9-1));
		path2.lineTo((float)(x+w*2), (float)(y+h*8-1));
		// The lower right column covers rows 6 to 8, and the upper one covers rows 1 to 3.
		RectF rectRD = new RectF((float)(x+w*4),(float)(y+h*6),(float)(x+w*4)+(float)w,(float)(y+h*6)+(float)h*2);
		g.drawRect(rectRU, mPaint);
		g.drawPath(path, mPaint);
		g.drawRect(rectL, mPaint);
		g.drawPath(path2, mPaint);
		g.drawRect(rectRD, mPaint);
	}

}
