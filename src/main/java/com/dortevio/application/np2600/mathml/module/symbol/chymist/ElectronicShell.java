/*
 * Draws an electron-shell mark: two short arcs to the right of one small nucleus box placed on
 * this box's left edge. setSpace sizes the layout from the nucleus box, and
 * allotMathML_to_children feeds it content nested two levels under the given node.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 电子层（不包含核）
 */
public class ElectronicShell extends SymbolBox {

	private BoxBasic nucleusBox;

	private CommonPaint mPaint;

	public ElectronicShell(HandleMathML handle) {
		super(handle);
		setSize(18, 18);
		addBox();
		mainChild = nucleusBox;
		mPaint = new CommonPaint();
		setMathTag("<electronic><mrow>#001#</mrow></electronic>");
	}
	
	public void paint(Canvas g) {
		super.paint(g);
		int arcW = (int)this.miniWidth;
		int arcH = (int)this.miniHeight;
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		CommonRectF oval = new CommonRectF();
		// The ellipse is centred on the left edge x, so only its right half lies over this box.
		oval.set(x - arcW, y, x + arcW, y +arcH);

		// Android measures these angles clockwise from three o'clock, so one arc runs from 45 down
		// to the bottom at 90 degrees and the other from the top at 270 to 315.
		g.drawArc(oval, 45, 45, false, mPaint);
		g.drawArc(oval, 270, 45, false, mPaint);
		nucleusBox.setLocation(x, y + (arcH-nucleusBox.getMiniHeight()) / 2f);
		nucleusBox.paint(g);

	}

	public void addBox() {


		nucleusBox = BoxBasic.createSmallBox(handle);
		nucleusBox.setWidth(4*handle.getScale());
		nucleusBox.setMiniWidth(4*handle.getScale());
		nucleusBox.setID("#001#");

		nucleusBox.setParent(this);
		children.put(nucleusBox.getID(), nucleusBox);

	}
	
	public void setSpace() {
		nucleusBox.setHspace(0);
		
		nucleusBox.setVspace(nucleusBox.getMiniHeight());

		// Example: nucleus height 10 and mini height 8 give (10 + 4) / 2 = 7 above and below.
		setOverh((nucleusBox.getHeight()+nucleusBox.getMiniHeight()/2f)/2f);
		setUnderh((nucleusBox.getHeight()+nucleusBox.getMiniHeight()/2f)/2f);
	}

	public void allotMathML_to_children(Node node) {

		NodeList nodelist = node.getChildNodes();
		int record = 1; // start
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node localNode = nodelist.item(i);
			NodeList nodelist1 = localNode.getChildNodes();
			for (int j = 0; j < nodelist1.getLength(); j++) {
				Node localNode1 = nodelist1.item(j);
				// record counts grandchildren across all children from 1, so the n-th grandchild
				// overall goes to slot n.
				BoxBasic box = children.get("#" + calcNewRecord(record) + "#");
				box.allotMathML_to_children(localNode1.getChildNodes());
				record++;
			}
		}
	}

}
