/*
 * Draws a curved shell stroke with one small editable box inside it and maps that box to an
 * electronic/mrow element. The constructor runs addBox before it makes the box the main child.
 * paint redraws the curve and repositions the box each time.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.chymist;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElectronicShell extends SymbolBox {

	private Paint mPaint;
	private Box electronBox;
	
	public ElectronicShell(Handle handle) {
		super(handle);
		this.setSize(18.0f, 36.0f);
		addBox();
		mainChild = electronBox;
		mPaint=new Paint();
		this.setMathTag("<electronic><mrow>#1#</mrow></electronic>");
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		int arcw = (int) miniWidth;
		int arch = (int) miniHeight;
		mPaint.setStyle(Paint.Style.STROKE);
		RectF oval = new RectF();
		oval.set(x - arcw, y, x + arcw, y + arch);
		// Android arc angles run clockwise from the positive x axis. Together the two sweeps cover
		// 45° to 315°, which leaves the right-facing part around 0° open. The oval is centred on
		// the left edge x.
		g.drawArc(oval, 45, 90, false, mPaint);
		g.drawArc(oval, 135, 180, false, mPaint);
		// Centres the box vertically, so with arch 36 and a box mini height of 16 it sits 10 below
		// y.
		electronBox.setLocation(x, y + (arch - electronBox.getMiniHeight()) / 2);
		electronBox.paint(g);
	}

	@Override
	public void addBox() {
		electronBox = Box.createSmallBox(handle);
		// The width scales with the handle, so scale 2 gives 8.
		electronBox.setWidth(4 * handle.getScale());
		electronBox.setMiniWidth(4 * handle.getScale());
		electronBox.setID("#1#");
		electronBox.setParent(this);
		children.put(electronBox.getID(), electronBox);
	}

	@Override
	public void setSpace() {
		electronBox.setHspace(0);
		electronBox.setVspace(electronBox.getMiniHeight());
	}

	@Override
	public void allotMathML_to_children(Node node) {
		// Visits every grandchild of node in document order and passes the k-th one's child list
		// to the box with ID #k#, starting from #1#.
		NodeList nodelist = node.getChildNodes();
		int record=1;
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node localNode = nodelist.item(i);
			
	    	NodeList nodelist1 = localNode.getChildNodes();
			for (int j = 0; j < nodelist1.getLength(); j++) {
				Node localNode1 = nodelist1.item(j);
				Box box = children.get("#"+record+"#");
				box.allotMathML_to_children(localNode1.getChildNodes());
				record++;
			}
		}
	}

}
