/*
 * Draws a balance sign with hooks above one editable box: two parallel lines, a stroke rising from
 * the upper line's right end and one falling from the lower line's left end. The box is sized,
 * placed and filled from the markup's first child as in DownBalance.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

/**
 * Title: DownBalanceHaru<br>
 * Description: 含秤钩的下天平<br>
 */

public class DownBalanceHaru extends SymbolBox {
	private Box downBox;
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6; // 等号两条线头距上返box的距离及与下方box的距离
	Paint mPaint;

	public DownBalanceHaru(Handle handle) {
		super(handle);
		setMathTag("<mdbalanceharu><mrow>#1#</mrow></mdbalanceharu>");
		mPaint = new Paint();
		int scale = handle.getScale();
		int w = 7 * scale;
		// Scale 2 gives (8 + 3) * 2 = 22 pixels.
		int h = (8 + FIX_HEIGHT / scale) * scale;
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = downBox;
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
		int upspace = 1 * handle.getScale();
		// At scale 2 the lines sit at y+4 and y+6, with the box top at y+8.
		g.drawLine(x, y + upspace + FIX_HEIGHT / 2 - 1, width + x, y
				+ FIX_HEIGHT / 2 + upspace - 1, mPaint);
		g.drawLine(x, y + upspace + FIX_HEIGHT / 2 + 1, width + x, y
				+ FIX_HEIGHT / 2 + upspace + 1, mPaint);

		// Each hook is one pixel per scale step long in both directions, so at scale 3 it spans 3
		// by 3.
		g.drawLine(width + x,
				y + FIX_HEIGHT / 2 + upspace - 1, width + x
						- angleLength, y + FIX_HEIGHT / 2 + upspace
						- angleLength - 1, mPaint);

		g.drawLine(x,
				y + upspace + FIX_HEIGHT / 2 + 1,
				x + angleLength, y + FIX_HEIGHT / 2 + upspace
						+ angleLength + 1, mPaint);

		downBox.setLocation(x + (width - downBox.getWidth()) / 2, y + upspace
				+ FIX_HEIGHT);
		downBox.paint(g);
	}

	public void setSpace() {
		downBox.setHspace(2.0F);
		// At scale 1 this is 10 + 6 = 16.
		downBox.setVspace(10 * handle.getScale() + 2 * FIX_HEIGHT / 2);
	}

	public void allotMathML_to_children(Node markup) {
		Node markup1 = markup.getFirstChild();
		children.get("#1#").allotMathML_to_children(markup1);
	}
}
