/*
 * Draws a balance sign with hooks: two parallel lines, a short stroke rising from the right end of
 * the upper line and one falling from the left end of the lower line. Editable boxes sit centred
 * above and below, and they are built, spaced and filled from markup as in Balance.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

/**
 * Title: BalanceHaru<br>
 * Description: 含秤钩的天平<br>
 */

public class BalanceHaru extends SymbolBox {
	private Box upBox;
	private Box downBox;
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6; // 等号两条线头距上返box的距离及与下方box的距离
	Paint mPaint;

	public BalanceHaru(Handle handle) {
		super(handle);
		setMathTag("<mbalanceharu><mrow>#1#</mrow><mrow>#2#</mrow></mbalanceharu>");
		mPaint = new Paint();
		int scale = handle.getScale();
		int w = 7 * scale;
		// Scale 1 gives (16 + 6) * 1 = 22 pixels; scale 3 gives 54.
		int h = (16 + FIX_HEIGHT / scale) * scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = upBox;
		upBox.setSouth(downBox);
		downBox.setNorth(upBox);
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
		// The lines sit at upper height + 2 and + 4, either side of the middle of the six-pixel
		// gap.
		g.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT / 2 - 1, width + x, y
				+ FIX_HEIGHT / 2 + upBox.getHeight() - 1, mPaint);
		g.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT / 2 + 1, width + x, y
				+ FIX_HEIGHT / 2 + upBox.getHeight() + 1, mPaint);

		// The hook runs from the upper line's right end to one pixel per scale step left and up,
		// so at scale 2 it spans 2 by 2.
		g.drawLine(width + x,
				y + FIX_HEIGHT / 2 + upBox.getHeight() - 1, width + x
						- angleLength, y + FIX_HEIGHT / 2 + upBox.getHeight()
						- angleLength - 1, mPaint);

		// The mirror hook runs right and down from the lower line's left end.
		g.drawLine(x,
				y + upBox.getHeight() + FIX_HEIGHT / 2 + 1,
				x + angleLength, y + FIX_HEIGHT / 2 + upBox.getHeight()
						+ angleLength + 1, mPaint);

		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(g);

		downBox.setLocation(x + (width - downBox.getWidth()) / 2, y
				+ upBox.getHeight() + FIX_HEIGHT);
		downBox.paint(g);
	}

	public void setSpace() {
		if (upBox.getWidth() > downBox.getWidth())
			upBox.setHspace(2.0F);
		else
			downBox.setHspace(2.0F);
		// (2*6)/2 = 6, the whole gap, is added to the lower box's height.
		upBox.setVspace(downBox.getHeight() + 2 * FIX_HEIGHT / 2);
	}

	public void allotMathML_to_children(Node markup) {
		Node markup1 = markup.getFirstChild();
		Node markup2 = markup.getLastChild();

		children.get("#1#").allotMathML_to_children(markup1);
		children.get("#2#").allotMathML_to_children(markup2);
	}
}
