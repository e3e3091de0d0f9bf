/*
 * Draws a reversible-reaction symbol, two half-headed bars pointing opposite ways, with a
 * condition box centred above. The constructor sizes it from the scale and calls addBox. setSpace
 * reserves room with a smaller vertical gap than the single-bar variants, and
 * allotMathML_to_children passes the node's first child to the box.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;

/**
 * 可逆符号上方带条件框的反应符号
 */

public class UpBalanceHaru extends SymbolBox {
	private BoxBasic upBox;

	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6;

	CommonPaint mPaint;

	public UpBalanceHaru(HandleMathML handle) {
		super(handle);
		setMathTag("<munder><mrow>#001#</mrow><mo>&lrhar;</mo></munder>");

		mPaint = new CommonPaint();

		int scale=handle.getScale();
		int w=scale*(FIX_WIDTH+6);
		// Example: scale 3 gives w 21 and h 3 * (6 + 2 + 2) = 30.
		int h=scale*(FIX_HEIGHT+(2+FIX_HEIGHT/scale));
		setSize(w,h);
		setminiSize(w, h);
		addBox();
		mainChild = upBox;
	}

	public void addBox() {

		upBox = BoxBasic.createStandardBox(handle);
		upBox.setID("#001#");
		upBox.setParent(this);

		children.put(upBox.getID(), upBox);

	}

	public void paint(Canvas painter) {
		super.paint(painter);
		final int angleLength=FIX_WIDTH*handle.getScale();
		painter.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT/2f- FIX_WIDTH, width + x, y
				+ FIX_HEIGHT/2f + upBox.getHeight()- FIX_WIDTH, mPaint);
		painter.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT/2f + FIX_WIDTH, width + x, y
				+ FIX_HEIGHT/2f + upBox.getHeight() + FIX_WIDTH, mPaint);
		
		// The upper bar gets a barb at its right end rising up and back; the lower bar gets one at
		// its left end dropping down and forward, each angleLength long on both axes.
		painter.drawLine(width + x, y + FIX_HEIGHT/2f + upBox.getHeight()- FIX_WIDTH,
				width + x-angleLength, y +  FIX_HEIGHT/2f + upBox.getHeight()-angleLength-FIX_WIDTH,
				mPaint);
		
		painter.drawLine(x, y + FIX_HEIGHT/2f +upBox.getHeight() + FIX_WIDTH,
				x + angleLength, y + FIX_HEIGHT/2f +upBox.getHeight() + angleLength+FIX_WIDTH,
				mPaint);
		
		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(painter);
	}

	public void setSpace() {
		upBox.setHspace(FIX_WIDTH*2);// 标准
		// One scale unit here, against ten in the arrow and equals variants.
		upBox.setVspace(FIX_HEIGHT+1*handle.getScale());
		setOverh(upBox.getHeight() / 2f);
		setUnderh(upBox.getHeight() / 2f
				+ FIX_WIDTH*handle.getScale()+FIX_HEIGHT);// 标准

	}

	public void allotMathML_to_children(Node node) {

		Node node1 = node.getFirstChild();// mrow结点
		this.children.get("#001#").fetchTheAttr(this.children.get("#001#"),node1);
		children.get("#001#").allotMathML_to_children(node1);
	}

}
