/*
 * Draws an oval outline around one small slot #001#, parsed from an matomic element, starting from
 * a fixed 24 by 24 size. The slot is 10 wide to begin with and sits 6 right and 4 down inside the
 * oval. setSpace pads it by 8 each way and splits its height evenly above and below.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;

public class AtomicNucleusnucleus extends SymbolBox {

	public AtomicNucleusnucleus(HandleMathML handle) {
		super(handle);
		setMathTag("<matomic><mrow>#001#</mrow></matomic>");
		setSize( 24, 24);
		setminiSize( 24, 24);
		addBox();
		mainChild = nucleusBox;
		mPaint = new CommonPaint();
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setStyle(CommonPaint.CommonStyle.STROKE);
		CommonRectF oval = new CommonRectF();
		// The oval spans the full width but stops 3 short of the bottom.
		oval.set(x,y,x + width,y + height - 3);
		g.drawOval(oval, mPaint);
		
		nucleusBox.setLocation(x + 6, y + 4);
		nucleusBox.paint(g);
	}

	@Override
	public void addBox() {
		nucleusBox = BoxBasic.createSmallBox(handle);
		nucleusBox.setMiniWidth(10);
		nucleusBox.setWidth(10);
		nucleusBox.setID("#001#");
		nucleusBox.setParent(this);
		children.put(nucleusBox.getID(), nucleusBox);
	}
	
	@Override
	public void setSpace() {
		nucleusBox.setHspace(8);
		nucleusBox.setVspace(8);
		// Half the slot height plus 4 on each side, e.g. slot height 12 gives 10 over and 10
		// under.
		setOverh(nucleusBox.getHeight() / 2 + 4);
		setUnderh(nucleusBox.getHeight() / 2 + 4);
	}

	@Override
	public void allotMathML_to_children(Node node) {
		// At least one child node is expected; the children of the first one go straight to the
		// slot, without fetchTheAttr.
		Node child = node.getFirstChild();
		children.get("#001#").allotMathML_to_children(child.getChildNodes());
	}

	private BoxBasic nucleusBox;
	private CommonPaint mPaint;
}
