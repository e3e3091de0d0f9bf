/*
 * Lays out an editable child box above a right-pointing arrow drawn across the full symbol width.
 * The constructor sets a scale-based size, creates the child through addBox before resize, and
 * makes it mainChild. paint places the child centred at the top, then draws the shaft and two
 * quarter arcs at its right end that form the arrowhead. setSpace reports the child's height as
 * the part above the baseline.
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
 * 类说明：对应数学符号：OverRightArrow
 */
public class OverRightArrow extends SymbolBox {
	private CommonPaint mPaint = null;

	/**
	 * The single child; its id "#001#" is both its key in children and the id bound in the parse
	 * template.
	 */
	private BoxBasic content;

	public OverRightArrow(HandleMathML handle) {
		super(handle);
		int size = handle.getScale();

		float w = (size * 5);
		float h = (size * 11);
		setSize(w, h);
		setminiSize(w, h);

		// addBox must run first: content is null until it does, and mainChild is assigned from it.
		addBox();
		resize();
		mainChild = content;

		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		// A small box whose height is fixed at four times the scale, e.g. 8 at scale 2.
		content = BoxBasic.createSmallBox(handle);
		int size = handle.getScale();
		content.setHeight(size * 4);
		content.setMiniHeight(size * 4);
		content.setID("#001#");
		content.setParent(this);
		children.put(content.getID(), content);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		// The child is re-centred horizontally on every paint, so it follows any change in this
		// box's width or position.
		content.setLocation(x + (getWidth() - content.getWidth()) / 2, y);
		content.paint(g);

		//画箭头
		float minDis = handle.getScale() * 2 + 2;
		// minDis, scale*2+2, is the arrowhead arc radius: 6 px at scale 2, giving each arc a 12 px
		// bounding box.
		float width = getWidth();
		// sy is one pixel above the child's bottom edge; the shaft and both arcs sit 4 px below
		// it.
		float sy = y + content.getHeight() - 1;

		//横线
		g.drawLine(x, sy + 4, x + width, sy + 4, mPaint);

		// The upper arc's box is centred one radius above the shaft's right end; sweeping from 90°
		// to 180° runs from its bottom point, the shaft tip, up and left to its left edge.
		CommonRectF oval = new CommonRectF();
		oval.left = x + width - minDis;
		oval.top = sy + 4 - 2 * minDis;
		oval.right = x + width + minDis;
		oval.bottom = sy + 4;
		// Stroke style and anti-aliasing are set on the shared paint after the shaft is drawn and
		// stay set for later paints.
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);
		g.drawArc(oval, 90, 90, false, mPaint);

		// The lower arc's box is centred one radius below the shaft tip; sweeping from 180° to
		// 270° runs from its left edge up to its top point, meeting the upper arc at the tip.
		oval.left = x + width - minDis;
		oval.top = sy + 4;
		oval.right = x + width + minDis;
		oval.bottom = sy + 4 + 2 * minDis;
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		mPaint.setAntiAlias(true);
		g.drawArc(oval, 180, 90, false, mPaint);
	}

	@Override
	public void setSpace() {
		content.setHspace(0);
		content.setVspace(handle.getScale() * 4 - 4);

		// Above the baseline is the child's height; below is scale*4-4, 4 px at scale 2, the same
		// value given to the child's vspace.
		setOverh(content.getHeight());
		setUnderh(handle.getScale() * 4 - 4);
	}


	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		// Two entries: the first is a default template, and the second binds id "#001#" to mrow
		// content.
		MathMLParseTemplet[] mm = new MathMLParseTemplet[2];
		mm[0] = new MathMLParseTemplet();
		mm[1] = new MathMLParseTemplet("#001#", new String[]{"mrow"});
		return mm;
	}
}
