/*
 * Lays out two small child boxes, one above and one below a horizontal line that ends in a
 * two-stroke arrow head at its right end. The constructor creates the children through addBox,
 * sizes them with resize, and links them to each other as north and south neighbours. On every
 * call, paint centres each child in the current width, putting the upper one at the top and the
 * lower one below the arrow. setSpace derives the spacing values from the children's heights.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 
 * @Module:  带右箭头的上标
 *
 */
public class UnderOverRightArrow extends SymbolBox {
	private BoxBasic upperBox,lowerBox;
	private CommonPaint mPaint = null;
	
	public UnderOverRightArrow(HandleMathML handle) {
		super(handle);
		int factor = handle.getScale(); 
		float wi = 5*factor;
		float hi = 15*factor;
		setSize(wi, hi);		
		setminiSize(wi, hi);

		// addBox has to run before the links below, because it is what assigns upperBox and
		// lowerBox.
		addBox();
		resize();
		
		mainChild = upperBox;	
		upperBox.setSouth(lowerBox);
		lowerBox.setNorth(upperBox);
		mPaint = new CommonPaint();
	}
	
	@Override
	public void addBox() {
		int factor = handle.getScale(); 
		/* * 上标 */
		upperBox = BoxBasic.createSmallBox(handle);
		upperBox.setHeight(4*factor);	
		upperBox.setMiniHeight(4*factor);
		upperBox.setID("#001#");
		upperBox.setParent(this);
		// Children are stored under their IDs, the same IDs that the parse templates name.
		children.put(upperBox.getID(), upperBox);
		/* * 下标 */
		lowerBox = BoxBasic.createSmallBox(handle);
		lowerBox.setHeight(4*factor);
		lowerBox.setMiniHeight(4*factor);
		lowerBox.setID("#002#");
		lowerBox.setParent(this);
		children.put(lowerBox.getID(), lowerBox);
	}
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		/* * 画上标 */
		upperBox.setLocation(x+(getWidth()-upperBox.getWidth())/2, y );
		upperBox.paint(g);

		/* * 画箭头及下标 */
		float factor = 2 + handle.getScale() * 2;
		float wi = getWidth();
		float height = y+upperBox.getHeight()-1;
		g.drawLine(x, height+4, x + wi, height+4, mPaint);
		
		// Canvas measures arc angles clockwise from 3 o'clock. With factor 6, the first arc runs
		// from the oval's bottom point (x+wi, line) to its left point 6 left and 6 above. The
		// second runs from 6 left and 6 below back up to (x+wi, line), so the two strokes meet at
		// the tip.
		CommonRectF oval = new CommonRectF();
		oval.left = x+wi-0.0f-factor;
		oval.top = height+4-0.0f-(factor)*2;
		oval.right = x+wi+0.0f+factor;
		oval.bottom = height+4;
		// Style and anti-aliasing are set on the shared paint field and stay set, so from the
		// second paint call on, the line is drawn with them too.
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);
		g.drawArc(oval, 90, 90, false, mPaint);
		
		oval.left = x+wi-0.0f-factor;
		oval.top = height+4;
		oval.right = x+wi+0.0f+factor;
		oval.bottom = height+4+(factor)*2;
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);
		g.drawArc(oval, 180, 90, false, mPaint); 
		
		lowerBox.setLocation(x+(getWidth()-lowerBox.getWidth())/2, height+4+factor );
		lowerBox.paint(g);
    }
	
	@Override
	public void setSpace() {
		int factor = handle.getScale(); 
		upperBox.setHspace(0);
		// With the initial scale-2 heights of 8, each box gets a vertical space of 8 + 8 - 4 = 12,
		// overh becomes 8 + 4 = 12 and underh becomes 8 + 8 - 8 = 8.
		upperBox.setVspace(lowerBox.getHeight() + 4*factor - 4);
		lowerBox.setVspace(upperBox.getHeight() + 4*factor - 4);
		setOverh(upperBox.getHeight() + 4);
		setUnderh(lowerBox.getHeight() + 4*factor - 8);	 
	}
	
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		
		// The first template is default-constructed. The next two list the lower box ID before the
		// upper one, and each accepts an mrow.
		MathMLParseTemplet cTemplet[] = new MathMLParseTemplet[3];
		cTemplet[0] = new MathMLParseTemplet();
		cTemplet[1] = new MathMLParseTemplet("#002#", new String [] {"mrow"});	
		cTemplet[2] = new MathMLParseTemplet("#001#", new String [] {"mrow"});
		
		return cTemplet;
	}	
}
