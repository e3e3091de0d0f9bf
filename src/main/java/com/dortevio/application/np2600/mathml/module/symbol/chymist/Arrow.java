/*
 * The arrow is filled from a munderover node, one child per slot. The constructor sets a
 * scale-based minimum size and links the slots as north and south neighbours, with the upper one
 * as main child. setSpace stacks the slots and puts the over height at the shaft, and paint draws
 * the shaft at the upper slot's height plus 3 before placing both slots around it.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//向右的反应箭头，箭头上方为#001#，下方为#002#
public class Arrow extends SymbolBox {

	public Arrow(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();		
		int w =7 * scale  ;
		// Integer division by scale: scale 2 gives (16 + 3) * 2 = 38, scale 4 gives (16 + 1) * 4 =
		// 68.
		int h = (16 + FIX_HEIGHT / scale) * scale;
		setSize( w, h );
		setminiSize( w, h );
		addBox();
		mainChild = upBox;
		upBox.setSouth(downBox);
		downBox.setNorth(upBox);
		mPaint = new CommonPaint();	
		
		setMathTag("<munderover><mo>&rarr;</mo><mrow>#001#</mrow><mrow>#002#</mrow></munderover>");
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
		int angleLength = FIX_WIDTH * handle.getScale();//箭头两翼长度
		// The shaft spans the full width, 3 below the upper slot; the two wings go back left from
		// its right end, up and down by angleLength, which is 1 per scale unit.
		g.drawLine(x, y + upBox.getHeight() + 3, x + width, y + 3 + upBox.getHeight(), mPaint);
		g.drawLine(x + width, y + 3 + upBox.getHeight(), x + width - angleLength, y + 3 + upBox.getHeight() - angleLength, mPaint);
		g.drawLine(x + width, y + 3 + upBox.getHeight(), x + width - angleLength, y + 3 + upBox.getHeight() + angleLength, mPaint);

		upBox.setLocation(x + (width - upBox.getWidth()) / 2, y);
		upBox.paint(g);
		
		// The lower slot starts FIX_HEIGHT below the upper slot's bottom, which is 3 below the
		// shaft.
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
		upBox.setVspace(downBox.getHeight() + 6);
		setOverh(upBox.getHeight() + 3);
		setUnderh(downBox.getHeight() + 3);
	}

	@Override
	public void allotMathML_to_children(Node node) {
		NodeList nodelist = node.getChildNodes();
		// At least three child nodes are needed: items 1 and 2 fill the upper and lower slots and
		// item 0 is skipped, while fewer nodes leave both slots untouched.
		if(nodelist == null || nodelist.getLength() <= 2){
			return;
		}
		Node node1 = nodelist.item(1);
		Node node2 = nodelist.item(2);
		
		children.get("#001#").fetchTheAttr(children.get("#001#"), node1);
		children.get("#001#").allotMathML_to_children(node1);
			
		children.get("#002#").fetchTheAttr(children.get("#001#"), node2);
		children.get("#002#").allotMathML_to_children(node2);
	}
	
	private BoxBasic upBox;
	private BoxBasic downBox;
	private CommonPaint mPaint;
	
	static final int FIX_WIDTH = 1;//横线右端点与箭头两翼的长度
	static final int FIX_HEIGHT = 6;//上下与中间横线的空隙
}
