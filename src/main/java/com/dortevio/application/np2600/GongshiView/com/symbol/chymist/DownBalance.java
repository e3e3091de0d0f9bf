/*
 * Draws a balance sign, two parallel horizontal lines, with one editable box centred beneath it.
 * The constructor sizes the symbol from the handle's scale and creates the box. paint draws the
 * lines, then places and paints the box, which takes the markup's first child.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

/**
 * Title: DownBalance<br>
 * Description: 下天平<br>
 */

public class DownBalance extends SymbolBox {
	private Box downBox;
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6; // 等号两条线头距上返box的距离及与下方box的距离
	Paint mPaint;

	public DownBalance(Handle handle) {
		super(handle);
		setMathTag("<mdbalance><mrow>#1#</mrow></mdbalance>");
		int scale = handle.getScale();
		int w = 7 * scale;
		int h = (8 + FIX_HEIGHT / scale) * scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = downBox;
		mPaint = new Paint();
	}

	public void addBox() {
		downBox = Box.createStandardBox(handle);
		downBox.setID("#1#");
		downBox.setParent(this);
		children.put(downBox.getID(), downBox);
	}

	public void paint(Canvas g) {
		super.paint(g);
		// At scale 1 the lines sit at y+3 and y+5 and the box top at y+7; each higher scale step
		// moves all three down one pixel.
		int upspace = 1 * handle.getScale();
		g.drawLine(x, y + upspace + FIX_HEIGHT / 2 - 1, width + x, y
				+ FIX_HEIGHT / 2 + upspace - 1, mPaint);
		g.drawLine(x, y + upspace + FIX_HEIGHT / 2 + 1, width + x, y
				+ FIX_HEIGHT / 2 + upspace + 1, mPaint);

		downBox.setLocation(x + (width - downBox.getWidth()) / 2, y + upspace
				+ FIX_HEIGHT);
		downBox.paint(g);
	}

	public void setSpace() {
		downBox.setHspace(2.0F);
		// The vertical space is 10 per scale step plus 6, so 36 at scale 3.
		downBox.setVspace(10 * handle.getScale() + 2 * FIX_HEIGHT / 2);
	}

	public void allotMathML_to_children(Node markup) {
		Node markup1 = markup.getFirstChild();
		children.get("#1#").allotMathML_to_children(markup1);
	}
}
