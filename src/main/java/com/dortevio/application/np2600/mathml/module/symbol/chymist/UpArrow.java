/*
 * Draws a reaction arrow with a condition box centred above it. The constructor sizes the symbol
 * from the scale and creates the box through addBox. setSpace reserves room for the box and arrow,
 * and allotMathML_to_children passes the node's first child to the box.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;

/**
 * 箭头上方带条件框的反应箭头
 */

public class UpArrow extends SymbolBox {
	private BoxBasic upBox;
	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6;

	CommonPaint mPaint;

	public UpArrow(HandleMathML handle) {
		super(handle);
		int scale=handle.getScale();
		int w=scale*(FIX_WIDTH+6);
		// FIX_HEIGHT/scale is integer division: scale 2 gives w 14 and h 2 * (6 + 2 + 3) = 22, and
		// scale 4 gives h 36.
		int h=scale*(FIX_HEIGHT+(2+FIX_HEIGHT/scale));
		setSize(w, h);
		setminiSize(w, h);
		addBox();
		mainChild = upBox;
		mPaint = new CommonPaint();
		setMathTag("<munder><mrow>#001#</mrow><mo>&rarr;</mo></munder>");
	}

	public void addBox() {

		upBox = BoxBasic.createStandardBox(handle);
		upBox.setID("#001#");
		upBox.setParent(this);
		children.put(upBox.getID(), upBox);
	}

	public void paint(Canvas painter) {
		super.paint(painter);
		// The shaft sits FIX_HEIGHT/2 below the box height; two strokes of angleLength run back
		// left, one up and one down, to form the head at the right end.
		final int angleLength=FIX_WIDTH*handle.getScale();
		painter.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT/2f, width + x, y
				+ FIX_HEIGHT/2f + upBox.getHeight(), mPaint);
		
		painter.drawLine(width + x, y + FIX_HEIGHT/2f + upBox.getHeight(),
				width + x-angleLength, y + FIX_HEIGHT/2f + upBox.getHeight()-angleLength,
				mPaint);
		
		painter.drawLine(width + x, y + FIX_HEIGHT/2f + upBox.getHeight(),
				width + x-angleLength, y + FIX_HEIGHT/2f + upBox.getHeight()+angleLength,
				mPaint);
		
		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(painter);
	}

	public void setSpace() {
		upBox.setHspace(FIX_WIDTH*2);// 标准
		upBox.setVspace(FIX_HEIGHT+10*handle.getScale());		
		setOverh(upBox.getHeight() / 2f);
		// Below the centre, the box's lower half plus one scale unit and FIX_HEIGHT leave room for
		// the arrow.
		setUnderh(upBox.getHeight() / 2f
				+ FIX_WIDTH*handle.getScale()+FIX_HEIGHT);// 标准

	}

	public void allotMathML_to_children(Node node) {

		Node node1 = node.getFirstChild();
		this.children.get("#001#").fetchTheAttr(this.children.get("#001#"),node1);
		children.get("#001#").allotMathML_to_children(node1);

	}

}
