/*
 * Draws a parallelogram outline as a fixed-size symbol box. The constructor sets a 30 by 20 size
 * and a stroke-only paint. Paint lays a 10 by 5 grid over the current width and height and traces
 * four corners on it.
 */
package com.dortevio.application.np2600.mathml.module.symbol.single;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonPath;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 描述：平行四边形
 *
 */
public class Parallelogram extends SymbolBox{ //平行四边形
	
	private CommonPaint mPaint = null;
	
	public Parallelogram(HandleMathML handle) {
		super(handle);
		int w =30;
		int h =20;
		setSize((float)w,(float)h);
		setminiSize((float)w,(float)h);
		

		mPaint = new CommonPaint();
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);

	}
	public void paint(Canvas g) {
		super.paint(g);
		int Divs_x = 10;
		int Divs_y = 5;
		// At the default 30 by 20 size each grid cell is 3 wide and 4 high, so the corners land at
		// x+9,y+4, x+27,y+4, x+21,y+16 and x+3,y+16 before the path closes.
		double cw = width / Divs_x;
		double ch = height / Divs_y;
		int dop = 1;
		
		CommonPath path = new CommonPath();
		path.moveTo ((float)(x +     3*cw * dop ),(float)(y + 1 * ch * dop ));
		path.lineTo ((float)(x +     9*cw * dop ),(float)(y + 1 * ch * dop ));
		path.lineTo ((float)(x +     7*cw * dop ),(float) (y + 4*ch * dop ));
		path.lineTo((float)(x +     1*cw * dop ),(float)(y + 4 * ch * dop ));
		path.lineTo((float)(x +     3*cw * dop ),(float)(y + 1 * ch * dop ));
		g.drawPath ( path, mPaint);
		
	}
}
