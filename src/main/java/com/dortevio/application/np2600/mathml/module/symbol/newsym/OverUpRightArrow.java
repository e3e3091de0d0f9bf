/*
 * Draws a right-pointing arrow from three straight lines along the top, then places a standard
 * child box beneath it, centred. The constructor sizes the box by scale, adds the child before
 * resize and sets it as mainChild. setSpace splits the child's height evenly about the baseline
 * and adds scale*2 above it for the arrow.
 */
package com.dortevio.application.np2600.mathml.module.symbol.newsym;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 类说明：对应数学符号：OverUpRightArrow
 */
public class OverUpRightArrow extends SymbolBox {
	private CommonPaint mPaint = null;

	private BoxBasic content;

	public OverUpRightArrow(HandleMathML handle) {
		super(handle);
		int size = handle.getScale();

		float w = (size * 5);
		float h = (size * 11);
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
		int size = handle.getScale();
		// The child's height is pinned to eleven times the scale, 22 at scale 2.
		content.setHeight(size * 11);
		content.setMiniHeight(size * 11);
		content.setID("#001#");
		content.setParent(this);
		children.put(content.getID(), content);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		//画箭头
		float minDis = handle.getScale() + 1;
		// minDis, scale+1 (3 at scale 2), is both the shaft's drop from the top and the barb
		// length; width stops 2 px short of the right edge.
		float width = getWidth() - 2;
		float sy = y + minDis;

		// The upper barb runs from minDis back and above the shaft to the tip at (x+width, sy).
		g.drawLine(x + width - minDis, sy - minDis,
				x + width, sy, mPaint);

		//横线
		g.drawLine(x, sy, x + width,
				sy, mPaint);

		// The lower barb mirrors the upper one about the shaft.
		g.drawLine(x + width - minDis, sy + minDis,
				x + width, sy, mPaint);

		//内容
		content.setLocation(x + (getWidth() - content.getWidth()) / 2, y + 2 * minDis - 2);
		// The child was placed at y + 2*minDis - 2, y+4 at scale 2, and is painted after the
		// arrow.
		content.paint(g);
	}

	@Override
	public void setSpace() {
		content.setHspace(0);
		content.setVspace(handle.getScale() * 2);

		// For example, at scale 2 with child height 22, this gives 15 above the baseline and 11
		// below.
		setOverh(content.getHeight() / 2 + handle.getScale() * 2);
		setUnderh(content.getHeight() / 2);
	}


	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet[] mm = new MathMLParseTemplet[2];
		// Here the child-binding entry comes first and the default template second.
		mm[0] = new MathMLParseTemplet("#001#", new String[]{"mrow"});
		mm[1] = new MathMLParseTemplet();
		return mm;
	}

}
