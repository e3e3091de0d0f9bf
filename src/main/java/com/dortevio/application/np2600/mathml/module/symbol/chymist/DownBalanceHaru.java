/*
 * Draws two horizontal bars with a short slanted barb on opposite ends and one child box centred
 * below, and hands the first child of its MathML node to that box. As with the plain double bar,
 * the constructor sizes the symbol from the scale and builds the child via addBox. setSpace spaces
 * the symbol from the child's height, and paint positions the child just before painting it.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;

public class DownBalanceHaru  extends SymbolBox{

	static final int FIX_WIDTH = 1;
	static final int FIX_HEIGHT = 6;
	private BoxBasic downBox;
	CommonPaint mPaint;
	
	public DownBalanceHaru(HandleMathML handle) {
		super(handle);
		setMathTag("<mover><mrow>#001#</mrow><mo>&lrhar;</mo></mover>");//模拟标签
		mPaint = new CommonPaint();
		int scale=handle.getScale();
		int w = 7*scale;
		int h = (7+1+FIX_HEIGHT/scale)*scale;
		setSize(w,h);
		setminiSize(w,h);
		addBox();
		mainChild=downBox;
	}
	
	
	@Override
	public void addBox() {
		downBox=BoxBasic.createStandardBox(handle);
		downBox.setID("#001#");
		downBox.setParent(this);
		children.put(downBox.getID(), downBox);
	}


	@Override
	public void paint(Canvas painter) {
		super.paint(painter);
		int angleLength = FIX_WIDTH*handle.getScale();
		int upspace = FIX_WIDTH*handle.getScale();
		painter.drawLine(x,		  y+upspace+FIX_HEIGHT/2-1, 	  x+width, y+FIX_HEIGHT/2+upspace-1, mPaint);
		painter.drawLine(x,		  y+upspace+FIX_HEIGHT/2+1, 	  x+width, y+FIX_HEIGHT/2+upspace+1, mPaint);
		// The upper bar gets a 45-degree barb rising leftward from its right end, and the lower
		// bar gets one falling rightward from its left end; at scale 2 each barb spans 2 px on
		// both axes.
		painter.drawLine(x+width, y+upspace+FIX_HEIGHT/2-1, 	  x+width-angleLength, y+FIX_HEIGHT/2+upspace-angleLength-1, mPaint);
		painter.drawLine(x,	      y+upspace+FIX_HEIGHT/2+1, 	  x+angleLength, y+FIX_HEIGHT/2+upspace+angleLength+1, mPaint);
		downBox.setLocation(x+(width-downBox.getWidth())/2,y+upspace+FIX_HEIGHT);
		downBox.paint(painter);
	}


	@Override
	public void setSpace() {
		downBox.setHspace(2);
		downBox.setVspace(1*handle.getScale()+FIX_HEIGHT);
		setOverh(downBox.getHeight()/2+1*handle.getScale()+FIX_HEIGHT);
		setUnderh(downBox.getHeight()/2);
	}

	@Override
	public void allotMathML_to_children(Node node) {
		Node node1 = node.getFirstChild();
		children.get("#001#").fetchTheAttr(children.get("#001#"),node1);
		children.get("#001#").allotMathML_to_children(node1);
	}
}
