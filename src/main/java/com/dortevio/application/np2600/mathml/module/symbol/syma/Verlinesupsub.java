/*
 * Draws a 2 px vertical rule and stacks two small boxes to its right, #001# above #002#, with a 15
 * px gap. The constructor links the pair north/south and makes the upper box the mainChild. paint
 * draws the rule between the vertical middles of the two boxes, and setSpace sets hspace 6 on the
 * wider box.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <html>
 * <br><b>文件名：</b>Verlinesupsub.java
 * <br><b>功能：</b>上标和下标<br><br>
 */
public class Verlinesupsub extends SymbolBox {

	private BoxBasic upperBox;
	private BoxBasic lowerBox;
	
	private CommonPaint mPaint = null;
	
	public Verlinesupsub(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float width = 9 * scale;
		float height = 14.5f * scale;
		setSize(width, height);
		setminiSize(width, height);

		addBox();
		resize();

		mainChild = upperBox;

		upperBox.setSouth(lowerBox);
		lowerBox.setNorth(upperBox);
		
		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		upperBox = BoxBasic.createSmallBox(handle);
		upperBox.setID("#001#");
		upperBox.setParent(this);
		children.put(upperBox.getID(), upperBox);

		lowerBox = BoxBasic.createSmallBox(handle);
		lowerBox.setID("#002#");
		lowerBox.setParent(this);
		children.put(lowerBox.getID(), lowerBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		float gapUpper = 4;
		float gapLower = 15;
		// The lower box's top is fixed at the upper height plus 15 below y rather than centred,
		// and the rule ends at the middle of the lower box.
		float lowerTop = y + upperBox.getHeight() + gapLower;
		g.drawLine(x + 1, y + upperBox.getHeight()/2, x + 1, lowerTop + lowerBox.getHeight()/2, mPaint);
		g.drawLine(x + 2, y + upperBox.getHeight()/2, x + 2, lowerTop + lowerBox.getHeight()/2, mPaint);
		
		// The upper box is centred on the whole stack: with height 29 and both boxes 6 high it
		// sits at y + 1, and the lower box sits at y + 21.
		upperBox.setLocation(x + gapUpper + 2, y +(getHeight() - upperBox.getHeight() - gapLower - lowerBox.getHeight()) / 2);
		upperBox.paint(g);

		lowerBox.setLocation(x + gapUpper + 2, y + upperBox.getHeight() + gapLower);
		lowerBox.paint(g);

	}

	@Override
	public void setSpace() {
		float baseWidth;
		// Only the wider box gets hspace 6; when the widths are equal it is the lower box.
		if (upperBox.getWidth() > lowerBox.getWidth()) {
			baseWidth = upperBox.getWidth();
			upperBox.setHspace(6);
		} else {
			baseWidth = lowerBox.getWidth();
			lowerBox.setHspace(6);
		}

		upperBox.setVspace(15 + lowerBox.getHeight());
		lowerBox.setVspace(15 + upperBox.getHeight());

		setOverh(8 + upperBox.getHeight());
		setUnderh(7 + lowerBox.getHeight());
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		// A no-argument template comes first, then the #002# and #001# slots.
		return new MathMLParseTemplet[]{new MathMLParseTemplet(),new MathMLParseTemplet("#002#", new String[]{"mrow"}),
				new MathMLParseTemplet("#001#", new String[]{"mrow"})};
	}

}
