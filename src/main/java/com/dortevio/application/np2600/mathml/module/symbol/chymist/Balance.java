/*
 * Draws an equals sign stretched across the box, with slot #001# above and slot #002# below, each
 * filled from one child of a munderover node. The constructor sets a scale-based minimum size and
 * links the slots north and south with the upper as main child. setSpace stacks the slots and puts
 * the over height at the lines, and paint draws the lines before placing the slots around them.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Balance extends SymbolBox {

	public Balance(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		int w = 7  * scale;
		// Integer division by scale: scale 3 gives (16 + 2) * 3 = 54.
		int h = (16 + FIX_HEIGHT / scale) * scale;
		setSize( w, h );
		setminiSize(w,h);
		addBox();
		mainChild = upBox;
		upBox.setSouth(downBox);
		downBox.setNorth(upBox);
		
		setMathTag("<munderover><mo>&equals;</mo><mrow>#001#</mrow><mrow>#002#</mrow></munderover>" );
		mPaint = new CommonPaint();
	}
	
	@Override
	public void addBox() {
		upBox = BoxBasic.createStandardBox(handle);
		upBox.setID("#001#");
		upBox.setParent(this);
		children.put(upBox.getID(), upBox);
		downBox = BoxBasic.createStandardBox(handle);
		downBox.setID("#002#");
		downBox.setParent(this);
		children.put(downBox.getID(), downBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		// Both lines are full width, 1 above and 1 below the point 3 under the upper slot, so 2
		// apart.
		g.drawLine(x, y + upBox.getHeight() + 3 -1  , x + width, y + 3 + upBox.getHeight() -1 , mPaint);
		g.drawLine(x , y + upBox.getHeight() + 3 +1 , x + width, y + 3 + upBox.getHeight() +1  , mPaint);

		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(g);
		
		// The lower slot starts 6 below the upper slot's bottom, which is 2 under the lower line.
		downBox.setLocation(x + (width - downBox.getWidth()) / 2, y + upBox.getHeight() + FIX_HEIGHT);
		downBox.paint(g);
	}

	@Override
	public void setSpace() {
		// The wider slot gets the horizontal space of 2, the lower one on a tie.
		if(upBox.getWidth() > downBox.getWidth()){
			upBox.setHspace(2);
		}else{
			downBox.setHspace(2);
		}
		// Vertical space is the lower slot's height plus the 6 gap between the slots.
		upBox.setVspace(downBox.getHeight() + 6);
		setOverh(upBox.getHeight() + 3);
		// Below the lines the full height of downBox counts, e.g. height 20 gives 23.
		setUnderh(downBox.getHeight() + 3);
	}

	@Override
	public void allotMathML_to_children(Node node) {
		NodeList nodelist = node.getChildNodes();
		// At least three child nodes are needed; items 1 and 2 go to the upper and lower slots,
		// each fetching its own attributes before its contents are handed on.
		if(nodelist == null || nodelist.getLength() <= 2){
			return;
		}
		Node node1 = nodelist.item(1);
		Node node2 = nodelist.item(2);
		
		BoxBasic box1 = children.get("#001#");
		BoxBasic box2 = children.get("#002#");
		box1.fetchTheAttr(box1, node1);
		box1.allotMathML_to_children(node1);
			
		box2.fetchTheAttr(box2, node2);
		box2.allotMathML_to_children(node2);
	}
	
	private BoxBasic upBox;
	private BoxBasic downBox;
	
	static final int FIX_WIDTH = 1;
	static final int FIX_HEIGHT = 6;//上下与中间横线的空隙
	CommonPaint mPaint;

}
