/*
 * Draws a rightward arrow across the top with a single slot #001# beneath it, filled from the
 * first child of an mover node. The constructor sets a scale-based minimum size. paint draws the
 * arrow one scale unit plus 3 below the top and places the slot under it, while setSpace reserves
 * the matching room above the slot.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;

public class DownArrow extends SymbolBox {

	public DownArrow(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();		
		int w =7 * scale  ;
		// Integer division by scale: scale 2 gives (8 + 3) * 2 = 22.
		int h = (BASIC_HEIGHT + FIX_HEIGHT / scale) * scale;
		setSize( w, h );
		setminiSize(w, h );
		addBox();
		mainChild = downBox;
		mPaint = new CommonPaint();		
		setMathTag("<mover><mrow>#001#</mrow><mo>&rarr;</mo></mover>");
	}
	
	@Override
	public void addBox() {
		downBox = BoxBasic.createStandardBox(handle);
		downBox.setID("#001#");
		downBox.setParent(this);
		children.put(downBox.getID(), downBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		int angleLength = FIX_WIDTH * handle.getScale();//箭头两翼长度
		int upspace = FIX_UPSPACE * handle.getScale();//上下空白距离
		// The shaft sits upspace + 3 from the top, with upspace at 1 per scale unit; the two wings
		// run back left from its right end, 1 per scale unit long.
		g.drawLine(x, y + upspace + 3, x + width, y + 3 + upspace, mPaint);
		g.drawLine(x + width, y + 3 + upspace, x + width - angleLength, y + 3 + upspace - angleLength, mPaint);
		g.drawLine(x + width, y + 3 + upspace, x + width - angleLength, y + 3 + upspace + angleLength, mPaint);

		// The slot is centred horizontally and starts upspace + 6 below the top, 3 under the
		// shaft.
		downBox.setLocation(x + (width - downBox.getWidth()) / 2, y + upspace + FIX_HEIGHT);
		downBox.paint(g);
	}

	@Override
	public void setSpace() {
		int upspace = FIX_UPSPACE * handle.getScale();//上下空白距离
		downBox.setHspace(2);
		// Vertical space is 10 per scale unit plus 6, e.g. 26 at scale 2.
		downBox.setVspace(10 * handle.getScale()+ 6);
		// Over height is half the slot plus the arrow area, upspace + 6; under height is the other
		// half. E.g. slot height 20 at scale 2 gives 18 over and 10 under.
		setOverh(downBox.getHeight() / 2 + upspace + 6);
		setUnderh(downBox.getHeight() / 2);
	}

	@Override
	public void allotMathML_to_children(Node node) {
		// The first child node alone fills the slot, attributes first and then contents.
		Node node1 = node.getFirstChild();		
		children.get("#001#").fetchTheAttr(children.get("#001#"), node1);
		children.get("#001#").allotMathML_to_children(node1);
	}
	
	private BoxBasic downBox;
	
	static final int FIX_WIDTH = 1;//横线右端点与箭头两翼的长度
	static final int FIX_HEIGHT = 6;//上下与中间横线的空隙
	static final int BASIC_HEIGHT = 8;
	CommonPaint mPaint;
	static final int FIX_UPSPACE = 1;
}
