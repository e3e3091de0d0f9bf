/*
 * Draws a double horizontal bar with one child box centred below it, and hands the first child of
 * its MathML node to that box. The constructor sizes the symbol from the handle's scale and
 * creates the child through addBox. setSpace derives the spacing from the child's height. paint
 * draws the bars and only then places and paints the child, so the child gets its position during
 * paint.
 */
package com.dortevio.application.np2600.mathml.module.symbol.chymist;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;

public class DownBalance extends SymbolBox{

	CommonPaint mPaint;
	static final int FIX_WIDTH = 1;
	static final int FIX_HEIGHT = 6;
	private BoxBasic downBox;
	
	public DownBalance(HandleMathML handle) {
		super(handle);
		setMathTag("<mover><mrow>#001#</mrow><mo>&equals;</mo></mover>");//模拟标签
		int scale=handle.getScale();
		int w = 7*scale;
		// FIX_HEIGHT/scale is integer division: scale 2 gives (8+3)*2 = 22 high and 14 wide, while
		// any scale above 6 drops that term to zero.
		int h = (7+1+FIX_HEIGHT/scale)*scale;
		setSize(w,h);
		setminiSize(w,h);
		addBox();
		mainChild=downBox;
		mPaint = new CommonPaint();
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
		int upspace = FIX_WIDTH*handle.getScale();
		painter.drawLine(x,		  y+upspace+FIX_HEIGHT/2-1, 	  x+width, y+FIX_HEIGHT/2+upspace-1, mPaint);
		painter.drawLine(x,		  y+upspace+FIX_HEIGHT/2+1, 	  x+width, y+FIX_HEIGHT/2+upspace+1, mPaint);
		downBox.setLocation(x+(width-downBox.getWidth())/2,y+upspace+FIX_HEIGHT);
		downBox.paint(painter);
	}
	
	@Override
	public void setSpace() {
		downBox.setHspace(2);
		downBox.setVspace(10*handle.getScale()+FIX_HEIGHT);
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
