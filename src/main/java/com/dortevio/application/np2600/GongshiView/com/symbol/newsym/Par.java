/*
 * Draws two parallel slanted strokes on an 11×18 grid scaled to the box. The box is 20×23 at scale
 * 2 and 12×14 otherwise, and paint draws on top of the superclass painting.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.newsym;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class Par extends SymbolBox {

	private Paint mPaint=null;
	public Par(Handle handle) {
		super(handle);
		if(handle.getScale() == 2){
			this.setSize(20, 23);
			this.setminiSize(20, 23);
		}else{
			this.setSize(12, 14);
			this.setminiSize(12, 14);
		}
		mPaint = new Paint();
	}

	/**
	 *重绘此Par 
	 */
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		double m=11;
		double n=18;
		double w=(double)width/(double)m;
		double h=(double)height/(double)n;
		// The second stroke sits 2 grid columns to the right of the first, for example 3.6 pixels
		// apart at scale 2.
		g.drawLine((float)(x+w*5), (float)(y+h*4), (float)(x+w*4), (float)(y+h*17) , mPaint);
		g.drawLine((float)(x+w*7), (float)(y+h*4), (float)(x+w*6), (float)(y+h*17) , mPaint);
	}

}
