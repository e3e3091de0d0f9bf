/*
 * Draws a right-pointing arrow with one editable box centred beneath it. The constructor sizes the
 * symbol from the handle's scale and creates the box. paint draws the arrow, then places and
 * paints the box, and allotMathML_to_children fills the box from the markup's first child.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

/**
 * Title: DownArrow<br>
 * Description: 下箭头<br>
 */

public class DownArrow extends SymbolBox {
	private Box downBox;
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6; // 线头距上返box的距离及与下方box的距离
	Paint mPaint;

	public DownArrow(Handle handle) {
		super(handle);
		int scale = handle.getScale();
		int w = 7 * scale;
		// Scale 1 gives 14, scale 2 gives (8+3)*2 = 22, scale 3 gives 30.
		int h = (8 + FIX_HEIGHT / scale) * scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = downBox;
		mPaint = new Paint();
		setMathTag("<mdarrow><mrow>#1#</mrow></mdarrow>");
	}

	public void addBox() {
		downBox = Box.createStandardBox(handle);
		downBox.setID("#1#");
		downBox.setParent(this);
		children.put(downBox.getID(), downBox);
	}

	public void paint(Canvas g) {
		super.paint(g);
		int angleLength = FIX_WIDTH * handle.getScale();
		// The shaft sits at y + scale + 3 and the box top at y + scale + 6, so at scale 2 these
		// are y+5 and y+8.
		int upspace = 1 * handle.getScale();

		g.drawLine(x, y + upspace + FIX_HEIGHT / 2, width + x, y + FIX_HEIGHT
				/ 2 + upspace, mPaint);
		g.drawLine(width + x, y + FIX_HEIGHT / 2 + upspace, width + x
				- angleLength, y + FIX_HEIGHT / 2 + upspace - angleLength,
				mPaint);
		g.drawLine(width + x, y + FIX_HEIGHT / 2 + upspace, width + x
				- angleLength, y + FIX_HEIGHT / 2 + upspace + angleLength,
				mPaint);

		downBox.setLocation(x + (width - downBox.getWidth()) / 2, y + upspace
				+ FIX_HEIGHT);
		downBox.paint(g);
	}

	public void setSpace() {
		downBox.setHspace(2.0F);
		// At scale 2 this is 10*2 + 6 = 26.
		downBox.setVspace(10 * handle.getScale() + 2 * FIX_HEIGHT / 2);
	}

	public void allotMathML_to_children(Node markup) {
		Node markup1 = markup.getFirstChild();
		children.get("#1#").allotMathML_to_children(markup1);
	}
}
