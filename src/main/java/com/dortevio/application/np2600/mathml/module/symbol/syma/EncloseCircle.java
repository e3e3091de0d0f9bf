/*
 * Wraps one child box in an ellipse. The scale field sizes both the box and the stroke. Paint
 * places the child one pixel right of its bottom-right-aligned spot, sets a 1-scale anti-aliased
 * stroke and draws a full arc in a rectangle that starts 12 pixels left of sx. setSpace widens the
 * child by 14 to make that room.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class EncloseCircle  extends SymbolBox{
	
	private BoxBasic inner;
	
	private CommonPaint mPaint = null;
	/**
	 * Field initializers run before the constructor body, so the size computed below already has
	 * the scale.
	 */
	private int scale=this.handle.getScale();
	
	public EncloseCircle(HandleMathML handle) {
		super(handle);
		
		
		setSize(27, 27);
		setminiSize(27, 27);
		
		
		float w = 13.5f * scale;
		float h = 13.5f * scale;
						
		setSize(w, h);
		setminiSize(w, h);

		addBox();	
		resize();
		mainChild = inner;
		
		mPaint = new CommonPaint();
		
	}

	public void addBox() {
		inner = BoxBasic.createStandardBox( handle );
		inner.setID("#001#");
		inner.setParent(this);

		children.put(inner.getID(), inner);
	}

	public void paint(Canvas g) {
		super.paint(g);
		

		int w = (int) width;
		int h = (int) height;
		
		float sw = inner.getWidth();
		float sx = x + w - 1 - sw;
		float sh = inner.getHeight();
		float sy = y + h - 1 - sh;
		
		inner.setLocation(sx+1, sy);
		inner.paint(g);
		
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke is one pixel per scale unit, for example 2 at scale 2.
		mPaint.setStrokeWidth(1*scale);
		mPaint.setAntiAlias(true);
		RectF rectF=new RectF();
		// With sx at 50, sy at 10 and a child 30 by 20, the final rectangle after the inset spans
		// 38 to 81 across and 8 to 35 down.
		rectF.left=sx-13;
		rectF.right=sx+sw+1;
		rectF.top=sy-3;
		rectF.bottom=sy+sh+5;
		// The ellipse is inset 1 pixel at the top and left, and its 360 degree sweep gives a full
		// outline.
		rectF.left+=1;
		rectF.right+=0;
		rectF.top+=1;
		rectF.bottom+=0;
		g.drawArc(rectF, 0, 360, false, mPaint);
		
	}

	public void setSpace() {
		inner.setHspace(17);
		inner.setVspace(7);
		// The width grows by 14 on every call, so calling setSpace twice widens the child by 28.
		inner.setSize(inner.getWidth()+14, inner.getHeight());
		setOverh(inner.getHeight()/2 + 6);
		setUnderh(inner.getHeight()/2 + 1);
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet [] temp={new MathMLParseTemplet("#001#", new String[0], (byte) -1)};
		return temp;
	}
}
