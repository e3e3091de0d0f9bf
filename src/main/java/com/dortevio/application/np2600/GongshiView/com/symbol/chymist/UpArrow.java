/*
 * Draws a rightward arrow with an editable box centred above it and maps the box to a muarrow/mrow
 * element. The shaft sits 3 units below the box, so it follows the box's current height.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

public class UpArrow extends SymbolBox {
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6;
	private Box upBox;
	Paint mPaint;
	public UpArrow(Handle handle) {
		super(handle);
		int scale = handle.getScale();
		int w = 7 * scale;
		// This uses integer division: at scale 2, 6/2 is 3 and the height is (8+3)*2 = 22, while
		// at scale 1 it is 14.
		int h = (8 + 6 / scale) * scale;
		this.setSize(w, h);
		this.setminiSize(w, h);
		addBox();
		mainChild = upBox;
		mPaint = new Paint();
		this.setMathTag("<muarrow><mrow>#1#</mrow></muarrow>");
	}

	@Override
	public void addBox() {
		upBox = Box.createStandardBox(handle);
		upBox.setID("#1#");
		upBox.setParent(this);
		children.put(upBox.getID(), upBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		int anglelength = FIX_WIDTH * handle.getScale();

		g.drawLine(x , y + upBox.getHeight() + 3.0f, width + x , y + 3.0f
				+ upBox.getHeight(), mPaint);

		// Each barb runs from the right end anglelength back to the left and anglelength up or
		// down.
		g.drawLine(width + x , y + 3.0f + upBox.getHeight() , width + x
				- anglelength , y + 3.0f + upBox.getHeight() - anglelength, mPaint);
		g.drawLine(width + x , y + 3.0f + upBox.getHeight() , width + x
				- anglelength , y + 3.0f + upBox.getHeight() + anglelength, mPaint);

		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(g);
	}

	@Override
	public void setSpace() {
		upBox.setHspace(2);
		// Leaves room below the box for the arrow, which is 26 at scale 2.
		upBox.setVspace(10 * handle.getScale() + 6);

	}

	@Override
	public void allotMathML_to_children(Node node) {
		// Passes the first child of node, the mrow element, whole to box #1#.
		Node node1 = node.getFirstChild();
		Box box = children.get("#1#");
		box.allotMathML_to_children(node1);
	}
}
