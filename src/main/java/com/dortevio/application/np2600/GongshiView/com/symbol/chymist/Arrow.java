/*
 * Draws a right-pointing arrow with an editable box centred above it and another below. The
 * constructor sizes the symbol from the handle's scale and builds both boxes. paint draws the
 * arrow, then places and paints each box at its current size. allotMathML_to_children fills the
 * upper box from the markup's first child and the lower box from its last.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

/**
 * Title: Arrow<br>
 * Description: 箭头<br>
 */

public class Arrow extends SymbolBox {
	private Box upBox;
	private Box downBox;
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6; // 线头距上返box的距离及与下方box的距离
	private Paint mPaint;

	public Arrow(Handle handle) {
		super(handle);
		int scale = handle.getScale();
		int w = 7 * scale;
		// Integer division makes this scale 1 → 22, scale 2 → (16+3)*2 = 38, scale 3 → 54.
		int h = (16 + FIX_HEIGHT / scale) * scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = upBox;
		upBox.setSouth(downBox);
		downBox.setNorth(upBox);
		mPaint = new Paint();
		setMathTag("<marrow><mrow>#1#</mrow><mrow>#2#</mrow></marrow>");
	}

	public void addBox() {
		upBox = Box.createStandardBox(handle);
		upBox.setID("#1#");
		upBox.setParent(this);
		children.put(upBox.getID(), upBox);

		downBox = Box.createStandardBox(handle);
		downBox.setID("#2#");
		downBox.setParent(this);
		children.put(downBox.getID(), downBox);
	}

	public void paint(Canvas g) {
		super.paint(g);
		int angleLength = FIX_WIDTH * handle.getScale();
		// The shaft sits at upper height + 3, midway in the six-pixel gap above the lower box; the
		// two head strokes reach back one pixel per scale step.
		g.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT / 2, width + x, y + FIX_HEIGHT
				/ 2 + upBox.getHeight(), mPaint);
		g.drawLine(width + x, y + FIX_HEIGHT / 2 + upBox.getHeight(), width + x
				- angleLength, y + FIX_HEIGHT / 2 + upBox.getHeight()
				- angleLength, mPaint);
		g.drawLine(width + x, y + FIX_HEIGHT / 2 + upBox.getHeight(), width + x
				- angleLength, y + FIX_HEIGHT / 2 + upBox.getHeight()
				+ angleLength, mPaint);

		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(g);

		downBox.setLocation(x + (width - downBox.getWidth()) / 2, y
				+ upBox.getHeight() + FIX_HEIGHT);
		downBox.paint(g);
	}

	/**
	 * Ties in width go to the lower box; the upper box's vertical space is the lower height plus
	 * (2*6)/2 = 6.
	 */
	public void setSpace() {
		if (upBox.getWidth() > downBox.getWidth())
			upBox.setHspace(2.0F);
		else
			downBox.setHspace(2.0F);
		upBox.setVspace(downBox.getHeight() + 2 * FIX_HEIGHT / 2);
	}

	public void allotMathML_to_children(Node markup) {
		Node markup1 = markup.getFirstChild();
		Node markup2 = markup.getLastChild();

		children.get("#1#").allotMathML_to_children(markup1);
		children.get("#2#").allotMathML_to_children(markup2);
	}
}
