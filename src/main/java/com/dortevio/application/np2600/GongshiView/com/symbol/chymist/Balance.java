/*
 * Draws a balance sign, two parallel horizontal lines, with an editable box centred above and
 * another below. The constructor sizes the symbol from the handle's scale and creates both boxes.
 * paint draws the lines, then places and paints each box at its current size.
 * allotMathML_to_children sends the markup's first child to the upper box and its last child to
 * the lower box.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

/**
 * Title: Balance<br>
 * Description: 天平<br>
 */

public class Balance extends SymbolBox {
	private Box upBox;
	private Box downBox;
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6; // 等号两条线头距上返box的距离及与下方box的距离
	Paint mPaint;

	public Balance(Handle handle) {
		super(handle);
		int scale = handle.getScale();
		int w = 7 * scale;
		// With integer division, scale 2 gives (16 + 6/2) * 2 = 38 pixels.
		int h = (16 + FIX_HEIGHT / scale) * scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = upBox;
		upBox.setSouth(downBox);
		downBox.setNorth(upBox);
		setMathTag("<mbalance><mrow>#1#</mrow><mrow>#2#</mrow></mbalance>");
		mPaint = new Paint();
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
		// The lines sit at upper height + 2 and + 4, one pixel either side of the middle of the
		// six-pixel gap above the lower box.
		g.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT / 2 - 1, width + x, y
				+ FIX_HEIGHT / 2 + upBox.getHeight() - 1, mPaint);
		g.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT / 2 + 1, width + x, y
				+ FIX_HEIGHT / 2 + upBox.getHeight() + 1, mPaint);

		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(g);

		downBox.setLocation(x + (width - downBox.getWidth()) / 2, y
				+ upBox.getHeight() + FIX_HEIGHT);
		downBox.paint(g);
	}

	/**
	 * When the widths are equal, the 2.0 horizontal space goes to the lower box.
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

		Box childbox1 = children.get("#1#");
		Box childbox2 = children.get("#2#");

		childbox1.allotMathML_to_children(markup1);
		childbox2.allotMathML_to_children(markup2);
	}
}
