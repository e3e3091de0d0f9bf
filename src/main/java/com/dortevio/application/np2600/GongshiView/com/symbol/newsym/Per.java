/*
 * Draws a single slanted stroke on an 11×18 grid scaled to the box, which is 18×23 at scale 2 and
 * 10×14 otherwise. paint draws on top of the superclass painting.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.newsym;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class Per extends SymbolBox {

	private Paint mPaint=null;
	public Per(Handle handle) {
		super(handle);
		if(handle.getScale() == 2){
			this.setSize(18, 23);
			this.setminiSize(18, 23);
		}else{
			this.setSize(10, 14);
			this.setminiSize(10, 14);
		}
		mPaint = new Paint();
	}

	/**
	 *重绘此Per 
	 */
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		double m=11;
		double n=18;
		double w=(double)width/(double)m;
		double h=(double)height/(double)n;
		// The stroke runs from grid point (8,3) down to (3,16), leaning left toward the bottom.
		g.drawLine((float)(x+w*8), (float)(y+h*3), (float)(x+w*3), (float)(y+h*16) , mPaint);
	}

}
