/*
 * Shows one standard child box with a brace drawn along its bottom edge. The constructor adds the
 * child, resizes, and makes it the main child. paint centres the child at the top, then draws the
 * brace as six line segments sized by the scale. setSpace splits the child's height evenly between
 * the overhang above and below, and adds the brace's depth below.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 
 * @Module: 下弧符号，上标
 *
 */
public class Underbrace extends SymbolBox {
	private BoxBasic childBox;
	private CommonPaint mPaint = null;
	
	public Underbrace(HandleMathML handle) {
		super(handle);
		int factor = handle.getScale(); 
		float wi = 5*factor;
		float hi = 17*factor;
		setSize(wi, hi);
		setminiSize(wi, hi);
		addBox();
		resize();
		mainChild = childBox;
		mPaint = new CommonPaint();
	}
	
	@Override
	public void addBox() {
		/* * 上标 */
		childBox = BoxBasic.createStandardBox(handle);
		childBox.setHeight(5*handle.getScale());	
		childBox.setMiniHeight(5*handle.getScale());
		childBox.setID("#001#");
		childBox.setParent(this);
		children.put(childBox.getID(), childBox);
	}
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		
		/* * 画上标 */
		childBox.setLocation(x+(getWidth()-childBox.getWidth())/2, y );
		childBox.paint(g);
		
		/* * 画下弧 */
		double smallWidth = handle.getScale();
		double bigWidth = handle.getScale();
        float wi = childBox.getWidth();
        // The brace starts 2*scale above the child's bottom edge. With scale 2 and a child 40
        // wide, the ends run down from (x, h) to (x+4, h+4) and from (x+40, h) to (x+36, h+4). The
        // flat parts span x+4 to x+18 and x+22 to x+36, and the two middle strokes meet at (x+20,
        // h+8).
        float height = y+childBox.getHeight()-2*handle.getScale();
        g.drawLine(x, height, (float)(x+2*smallWidth), (float)(height+2*bigWidth), mPaint);
        g.drawLine(x+wi, height, (float)(x+wi-2*smallWidth), (float)(height+2*bigWidth), mPaint);
        g.drawLine((float)(x+2*smallWidth), (float)(height+2*bigWidth), (float)(x+wi/2.0f-smallWidth), (float)(height+2*bigWidth), mPaint);
        g.drawLine((float)(x+wi/2.0f+smallWidth), (float)(height+2*bigWidth), (float)(x+wi-2*smallWidth), (float)(height+2*bigWidth), mPaint);
        g.drawLine((float)(x+wi/2.0f-smallWidth), (float)(height+2*bigWidth), x+wi/2.0f, (float)(height+4*bigWidth), mPaint);
        g.drawLine((float)(x+wi/2.0f+smallWidth), (float)(height+2*bigWidth), x+wi/2.0f, (float)(height+4*bigWidth), mPaint);

    }
	
	@Override
	public void setSpace() {
		childBox.setHspace(0);
		// With scale 1 and a child 5 high, vspace is 7, overh is 2.5 and underh is 2.5 + 5 + 2 =
		// 9.5.
		childBox.setVspace(5 * handle.getScale() + 2);
		setOverh(childBox.getHeight() /2.0f);
		setUnderh( childBox.getHeight()/2.0f + 5 * handle.getScale() +2.0f);	
	}
	
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		
		MathMLParseTemplet cTemplet[] = new MathMLParseTemplet[2];
		cTemplet[0] = new MathMLParseTemplet("#001#", new String [] {"mrow"});	
		cTemplet[1] = new MathMLParseTemplet("#002#", new String [] {"mrow"});
		
		return cTemplet;
	}	
}
