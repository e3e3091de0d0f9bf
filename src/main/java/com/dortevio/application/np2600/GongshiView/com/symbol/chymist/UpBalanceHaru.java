/*
 * Draws two parallel lines under an editable box and gives each line a single barb. The box maps
 * to a mubalanceharu/mrow element. The constructor sizes the symbol from the scale and builds the
 * box, paint redraws the lines and re-centres the box, and allotMathML_to_children forwards the
 * mrow element to box #1#.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;

public class UpBalanceHaru extends SymbolBox {
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6;

	private Box upBox;
	Paint mPaint;

	public UpBalanceHaru(Handle handle) {
		super(handle);
		setMathTag("<mubalanceharu><mrow>#1#</mrow></mubalanceharu>");
		mPaint = new Paint();
		int scale = handle.getScale();
		int w = 7 * scale;
		// Integer division applies: at scale 2 the height is (8+3)*2 = 22.
		int h = (8 + FIX_HEIGHT / scale) * scale;
		this.setSize(w, h);
		this.setminiSize(w, h);
		addBox();
		mainChild = upBox;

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
		g.drawLine(x , y + upBox.getHeight() + 3.0f-1, width + x , y + 3.0f
				+ upBox.getHeight()-1, mPaint);
		g.drawLine(x , y + upBox.getHeight() + 3.0f+1, width + x , y + 3.0f
				+ upBox.getHeight()+1, mPaint);
		// The upper line gets a barb at its right end angled up and left. The lower line gets one
		// at its left end angled down and right, so the two half-heads point in opposite
		// directions.
		g.drawLine(width + x , y + 3.0f + upBox.getHeight()-1, width + x
				- anglelength , y + 3.0f + upBox.getHeight() - anglelength-1, mPaint);
		g.drawLine(x , y + upBox.getHeight() + 3.0f+1, x + anglelength
				, y + 3.0f + upBox.getHeight() + anglelength+1, mPaint);

		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(g);
	}

	@Override
	public void setSpace() {
		upBox.setHspace(2);
		// Here the vertical space follows the box's own height plus 6, not the scale.
		upBox.setVspace(upBox.getHeight()+6.0f);
	}

	@Override
	public void allotMathML_to_children(Node node) {
		Node node1 = node.getFirstChild();
		Box box = children.get("#1#");
		box.allotMathML_to_children(node1);
	}
}
