/*
 * Draws an equals-sign reaction symbol with a condition box centred above it. It is built and
 * filled like the arrow variant: the constructor sizes the symbol from the scale and calls addBox,
 * setSpace reserves room, and allotMathML_to_children hands the node's first child to the box.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;

/**
 * 等号上方带条件框的反应符号
 */

public class UpBalance extends SymbolBox {
	BoxBasic upBox;

	final static int FIX_WIDTH = 1;
	final static int FIX_HEIGHT = 6;

	private CommonPaint mPaint;

	public UpBalance(HandleMathML handle) {
		super(handle);
		setMathTag("<munder><mrow>#001#</mrow><mo>&equals;</mo></munder>");
		int scale=handle.getScale();
		int w=scale*(FIX_WIDTH+6);
		int h=scale*(FIX_HEIGHT+(2+FIX_HEIGHT/scale));
		setSize(w,h);
		setminiSize(w, h);
		addBox();
		mainChild = upBox;
		mPaint = new CommonPaint();

	}

	public void addBox() {
		upBox = BoxBasic.createStandardBox(handle);
		upBox.setID("#001#");
		upBox.setParent(this);
		children.put(upBox.getID(), upBox);
	}

	public void paint(Canvas painter) {
		super.paint(painter);
		// The two bars sit FIX_WIDTH above and below the level upBox height + FIX_HEIGHT/2; with
		// box height 20 that is y + 22 and y + 24.
		painter.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT/2f- FIX_WIDTH, width + x, y
				+ FIX_HEIGHT/2f + upBox.getHeight()- FIX_WIDTH, mPaint);
		painter.drawLine(x, y + upBox.getHeight() + FIX_HEIGHT/2f + FIX_WIDTH, width + x, y
				+ FIX_HEIGHT/2f + upBox.getHeight() + FIX_WIDTH, mPaint);
		// Only upBox's height is used for the bars, so setting its location afterwards does not
		// move them.
		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(painter);
	}

	public void setSpace() {
		upBox.setHspace(FIX_WIDTH*2);// 标准
		upBox.setVspace(FIX_HEIGHT+10*handle.getScale());
		setOverh(upBox.getHeight() / 2f);
		setUnderh(upBox.getHeight() / 2f
				+ FIX_WIDTH*handle.getScale()+FIX_HEIGHT);// 标准

	}

	public void allotMathML_to_children(Node node) {

		Node node1 = node.getFirstChild();
		BoxBasic box = this.children.get("#001#");
		box.fetchTheAttr(box,node1);
		box.allotMathML_to_children(node1);
	}

}
