/*
 * Places two standard boxes side by side with a 5-unit gap, each centred vertically in this
 * symbol's height. The constructor sizes the symbol at 12.5 by 10 units per scale step, creates
 * the boxes, makes the left one the main child and links the two east and west.
 * allotMathML_to_children hands cell contents to the boxes in reading order.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symd;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Six1 extends SymbolBox {

    private Box leftBox;
    private Box rightBox;
    

    public Six1(Handle handle) {
    	super(handle);
        int scale = handle.getScale();
        float width = 12.5f * scale;
        float height = 10 * scale;
        setSize(width, height);
        setminiSize(width, height);
        addBox();
        resize();
        mainChild = leftBox;
        leftBox.setEast(rightBox);
        rightBox.setWest(leftBox);
    }
    
	@Override
	public void addBox() {
		leftBox = Box.createStandardBox(handle);
        leftBox.setID("#1#");
        leftBox.setParent(this);
        children.put(leftBox.getID(), leftBox);

        rightBox = Box.createStandardBox(handle);
        rightBox.setID("#2#");
        rightBox.setParent(this);
        children.put(rightBox.getID(), rightBox);
	}
    
    @Override
	public void paint(Canvas g) {
		super.paint(g);
		// With height 20 and a 10-high box, the box's top is y + 5. The right box starts 5 past
		// the left box's right edge.
		leftBox.setLocation(x, y + (height - leftBox.getHeight()) / 2);
		leftBox.paint(g);
		rightBox.setLocation(x + 5 + leftBox.getWidth(), y + (height - rightBox.getHeight()) / 2);
		rightBox.paint(g);
	}
    
    @Override
    public void setSpace() {
		// Each box gets the other's width plus the 5 gap as horizontal room, and no vertical room.
		leftBox.setHspace(rightBox.getWidth() + 5);
		leftBox.setVspace(0);
		rightBox.setHspace(leftBox.getWidth() + 5);
		rightBox.setVspace(0);
	}
    
    @Override
	public void allotMathML_to_children(final Node node){
		NodeList nodelist = node.getChildNodes();
		NodeList nodelist1;
		int record = 1;// 记录
		// Grandchildren of node are numbered from 1 across all its children. addBox registers only
		// #1# and #2#, so node must supply at most two cells.
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node localNode = nodelist.item(i);
			nodelist1 = localNode.getChildNodes();
			for (int j = 0; j < nodelist1.getLength(); j++) {
				Node localNode1 = nodelist1.item(j);
				Box box = children.get("#" + record + "#");
				box.allotMathML_to_children(localNode1.getChildNodes());
				record++;
			}
		}
	}
	
}
