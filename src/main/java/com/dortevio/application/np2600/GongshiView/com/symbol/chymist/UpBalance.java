/*
 * Draws two parallel horizontal lines under an editable box and maps the box to a mubalance/mrow
 * element. Sizing, box placement and DOM handling follow the same steps as UpArrow; only the
 * stroke is different.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

public class UpBalance extends SymbolBox {

	Box upBox;
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6;
	private Paint mPaint;

	public UpBalance(Handle handle) {
		super(handle);
		setMathTag("<mubalance><mrow>#1#</mrow></mubalance>");
		int scale = handle.getScale();
		int w = 7 * scale;
		// FIX_HEIGHT / scale is integer division, so scale 3 gives (8+2)*3 = 30.
		int h = (8 + FIX_HEIGHT / scale) * scale;
		this.setSize(w, h);
		this.setminiSize(w, h);
		addBox();
		mainChild = upBox;
		mPaint = new Paint();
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
		// The lines lie 1 unit either side of the point 3 below the box, which puts them 2 apart,
		// and each spans the full width.
		g.drawLine(x , y + upBox.getHeight() + 3.0f-1, width + x , y + 3.0f
				+ upBox.getHeight()-1, mPaint);
		g.drawLine(x , y + upBox.getHeight() + 3.0f+1, width + x , y + 3.0f
				+ upBox.getHeight()+1, mPaint);
		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(g);
	}

	@Override
	public void setSpace() {
		upBox.setHspace(2);
		// Vertical space grows with the scale, so scale 2 gives 26.
		upBox.setVspace(10 * handle.getScale() + 6);
	}

	@Override
	public void allotMathML_to_children(Node node) {
		// Passes the first child, the mrow element, to box #1#.
		Node node1 = node.getFirstChild();
		Box box = children.get("#1#");
		box.allotMathML_to_children(node1);
	}
}
