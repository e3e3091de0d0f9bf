/*
 * Draws a shallow arch above a standard child box, spanning the child's width, with the child set
 * 8 px lower. The constructor sizes the box by scale, adds the child before resize and makes it
 * mainChild. The offsets in paint and setSpace are fixed pixels, not scaled, so the arch height
 * and the 8 px gap are the same at every scale.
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
 * 类说明：对应数学符号：Overparenthesis
 */
public class Overparenthesis extends SymbolBox {
	private CommonPaint mPaint = null;

	private BoxBasic content;

	public Overparenthesis(HandleMathML handle) {
		super(handle);
		int size = handle.getScale();

		float w = (size * 5);
		float h = (size * 14);
		setSize(w, h);
		setminiSize(w, h);

		addBox();
		resize();
		mainChild = content;

		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		content = BoxBasic.createStandardBox(handle);
		content.setID("#001#");
		content.setParent(this);
		children.put(content.getID(), content);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		CommonRectF oval = new CommonRectF();
		// The arc's bounding box runs from y+1 to y+14 and spans the child's width; the 120° sweep
		// from 210° passes over the top (270°), drawing only the upper part of the ellipse.
		oval.left = x;
		oval.top = y + 1;
		oval.right = x + content.getWidth();
		oval.bottom = y + 14;
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);
		g.drawArc(oval, 210, 120, false, mPaint);

		//内容
		content.setLocation(x, y + 8);
		// The child sits at y+8, matching setVspace(8) and the extra 8 in the overhang.
		content.paint(g);
	}

	@Override
	public void setSpace() {
		content.setHspace(0);
		content.setVspace(8);

		// For example, a child height of 20 gives 18 above the baseline and 10 below.
		setOverh(content.getHeight() / 2 + 8);
		setUnderh(content.getHeight() / 2);

	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet[] mm = new MathMLParseTemplet[2];
		mm[0] = new MathMLParseTemplet("#001#", new String[]{"mrow"});
		mm[1] = new MathMLParseTemplet();
		return mm;
	}

}
