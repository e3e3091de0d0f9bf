/*
 * Draws a wavy stroke above one child box, which sits below it at y+8. The stroke is a quarter arc
 * at the left end rising to the top, a straight diagonal, and a quarter arc at the right end.
 * Sizing, child registration under "#001#" (accepting an mrow) and the 8-unit top band work as in
 * the other symbols of this package.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class BillowLine extends SymbolBox {
	private BoxBasic body;
    private CommonPaint mPaint = null;

	
	public BillowLine(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float w = 5*scale;
		float h = 14*scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		resize();
		mainChild=body;
        mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		body=BoxBasic.createStandardBox(handle);
		body.setID("#001#");
		body.setParent(this);
		children.put(body.getID(),body);
	}
   
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		
		double tempY=y+2f;
		double tempX=body.getWidth()+x;
		
		// This is a 6x6 bound at the left end. Android angles start at 3 o'clock and grow
		// clockwise, so the arc from 180 sweeping 90 runs from the left edge up to the top point
		// (x+3, y+2).
		CommonRectF rf1=new CommonRectF(x,(float)tempY, (float)(x+6.0), (float)(tempY+6.0));
		// This 6x6 bound is centred on (tempX-3, tempY). The arc from 0 sweeping 90 runs from its
		// right edge down to its bottom point (tempX-3, tempY+3).
		CommonRectF rf2=new CommonRectF((float)(tempX-6.0),(float)tempY-3,(float)tempX, (float)(tempY+3.0));
        
		// Style and anti-aliasing are set on the shared paint on every call, before either arc is
		// drawn.
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);
        
		g.drawArc(rf1,180,90,false,mPaint);
		g.drawArc(rf2,0,90,false,mPaint);
		
		// The diagonal joins the top point of the left arc to the bottom point of the right arc,
		// which makes one continuous wave.
		g.drawLine(x+3, (float)tempY, (float)(tempX-3), (float)(tempY+3.0), mPaint);
		
		
		body.setLocation(x, y+8);
    	body.paint(g);
	}

	@Override
	public void setSpace() {
		body.setHspace(0);
		body.setVspace(8);
		setOverh(body.getHeight()/2+8);
		setUnderh(body.getHeight()/2);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#",new String[]{"mrow"}),new MathMLParseTemplet()};
	}
	
	
}
