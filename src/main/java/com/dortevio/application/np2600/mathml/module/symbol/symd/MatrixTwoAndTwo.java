/*
 * Lays out four standard boxes as a 2 × 2 grid with 5-unit gaps. Each column is as wide as its
 * wider box and each row as tall as its taller box. The constructor sizes the symbol at 12.5 by
 * 22.5 units per scale step and creates the boxes in reading order with IDs #001# to #004#. It
 * makes the top-left box the main child and links each box to its row and column neighbour. paint
 * recomputes every offset from current box sizes. setSpace tells each box the room taken by the
 * other column and the other row.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symd;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MatrixTwoAndTwo extends SymbolBox {

    private BoxBasic topLeftBox;
    private BoxBasic topRightBox;
    private BoxBasic bottomLeftBox;
    private BoxBasic bottomRightBox;
    

    public MatrixTwoAndTwo(HandleMathML handle) {
    	super(handle);
        int scale = handle.getScale();
        float width = 12.5f * scale;
        float height = 22.5f * scale;
        setSize(width, height);
        setminiSize(width, height);
        addBox();
        resize();
        mainChild = topLeftBox;
        topLeftBox.setEast(topRightBox);
        topLeftBox.setSouth(bottomLeftBox);
        topRightBox.setWest(topLeftBox);
        topRightBox.setSouth(bottomRightBox);
        bottomLeftBox.setEast(bottomRightBox);
        bottomLeftBox.setNorth(topLeftBox);
        bottomRightBox.setWest(bottomLeftBox);
        bottomRightBox.setNorth(topRightBox);
    }
    
    @Override
	public void addBox() {
		topLeftBox = BoxBasic.createStandardBox(handle);
        topLeftBox.setID("#001#");
        topLeftBox.setParent(this);
        children.put(topLeftBox.getID(), topLeftBox);

        topRightBox = BoxBasic.createStandardBox(handle);
        topRightBox.setID("#002#");
        topRightBox.setParent(this);
        children.put(topRightBox.getID(), topRightBox);

        bottomLeftBox = BoxBasic.createStandardBox(handle);
        bottomLeftBox.setID("#003#");
        bottomLeftBox.setParent(this);
        children.put(bottomLeftBox.getID(), bottomLeftBox);

        bottomRightBox = BoxBasic.createStandardBox(handle);
        bottomRightBox.setID("#004#");
        bottomRightBox.setParent(this);
        children.put(bottomRightBox.getID(), bottomRightBox);
	}
    
    @Override
	public void paint(Canvas g) {
		super.paint(g);
		
		// ew and eh belong to top-left, e1 to top-right, e2 to bottom-left and e3 to bottom-right.
		float ew = topLeftBox.getWidth();
		float eh = topLeftBox.getHeight();
		float e1w = topRightBox.getWidth();
		float e1h = topRightBox.getHeight();
		float e2w = bottomLeftBox.getWidth();
		float e2h = bottomLeftBox.getHeight();
		float e3w = bottomRightBox.getWidth();
		float e3h = bottomRightBox.getHeight();
		
		float ex, ey;
		// The narrower box of the left column is centred on the wider one, and likewise the
		// shorter box of the top row.
		if (ew < e2w) {
			ex = 0 + (e2w - ew) / 2;
		} else {
			ex = 0;
		}
		if (eh < e1h) {
			ey = 0 + (e1h - eh) / 2;
		} else {
			ey = 0;
		}
		topLeftBox.setLocation(x + ex, y + ey);
		
		float e1x, e1y;
		// The right column starts 5 past the left column's width, and its narrower box is centred.
		// For ew 10, e2w 20, e1w 8 and e3w 12, top-right x is 20 + 2 + 5 = 27 and bottom-right x
		// is 25.
		if (e1w >= e3w) {
			if (ew < e2w) {
				e1x = e2w + 5;
			} else {
				e1x = ew + 5;
			}
		} else {
			if (ew < e2w) {
				e1x = e2w + (e3w - e1w) / 2 + 5;
			} else {
				e1x = ew + (e3w - e1w) / 2 + 5;
			}
		}
		if (e1h > eh) {
			e1y = 0;
		} else {
			e1y = 0 + (eh - e1h) / 2;
		}
		topRightBox.setLocation(x + e1x, y + e1y);
		
		float e2x, e2y;
		if (e2w < ew) {
			e2x = 0 + (ew - e2w) / 2;
		} else {
			e2x = 0;
		}
		// The bottom row starts 5 below the top row's height, and the shorter bottom box is
		// centred in it.
		if (e2h >= e3h) {
			if (eh < e1h) {
				e2y = e1h + 5;
			} else {
				e2y = eh + 5;
			}
		} else {
			if (eh < e1h) {
				e2y = e1h + (e3h - e2h) / 2 + 5;
			} else {
				e2y = eh + (e3h - e2h) / 2 + 5;
			}
		}
		bottomLeftBox.setLocation(x + e2x, y + e2y);
		
		float e3x, e3y;
		if (e3w >= e1w) {
			if (ew > e2w) {
				e3x = ew + 5;
			} else {
				e3x = e2w + 5;
			}
		} else {
			if (ew > e2w) {
				e3x = ew + (e1w - e3w) / 2 + 5;
			} else {
				e3x = e2w + (e1w - e3w) / 2 + 5;
			}
		}
		// Bottom-right uses the same top-row height as bottom-left. When it is not taller than
		// bottom-left, it is centred in the bottom row.
		if (e3h > e2h) {
			if (eh > e1h) {
				e3y = eh + 5;
			} else {
				e3y = e1h + 5;
			}
		} else {
			if (eh > e1h) {
				e3y = eh + (e2h - e3h) / 2 + 5;
			} else {
				e3y = e1h + (e2h - e3h) / 2 + 5;
			}
		}
		bottomRightBox.setLocation(x + e3x, y + e3y);
		
		topLeftBox.paint(g);
		topRightBox.paint(g);
		bottomLeftBox.paint(g);
		bottomRightBox.paint(g);
	}
    
    @Override
    public void setSpace() {
		// Every box gets the wider width of the other column plus 5 as horizontal room. It also
		// gets the taller height of the other row plus 5 as vertical room.
		if (topRightBox.getWidth() >= bottomRightBox.getWidth()) {
			topLeftBox.setHspace(topRightBox.getWidth() + 5);
		} else {
			topLeftBox.setHspace(bottomRightBox.getWidth() + 5);
		}
		if (bottomLeftBox.getHeight() >= bottomRightBox.getHeight()) {
			topLeftBox.setVspace(bottomLeftBox.getHeight() + 5);
		} else {
			topLeftBox.setVspace(bottomRightBox.getHeight() + 5);
		}
		
		if (topLeftBox.getWidth() >= bottomLeftBox.getWidth()) {
			topRightBox.setHspace(topLeftBox.getWidth() + 5);
		} else {
			topRightBox.setHspace(bottomLeftBox.getWidth() + 5);
		}
		if (bottomRightBox.getHeight() > bottomLeftBox.getHeight()) {
			topRightBox.setVspace(bottomRightBox.getHeight() + 5);
		} else {
			topRightBox.setVspace(bottomLeftBox.getHeight() + 5);
		}
		
		if (topRightBox.getWidth() >= bottomRightBox.getWidth()) {
			bottomLeftBox.setHspace(topRightBox.getWidth() + 5);
		} else {
			bottomLeftBox.setHspace(bottomRightBox.getWidth() + 5);
		}
		if (topLeftBox.getHeight() >= topRightBox.getHeight()) {
			bottomLeftBox.setVspace(topLeftBox.getHeight() + 5);
		} else {
			bottomLeftBox.setVspace(topRightBox.getHeight() + 5);
		}
		
		if (topLeftBox.getWidth() >= bottomLeftBox.getWidth()) {
			bottomRightBox.setHspace(topLeftBox.getWidth() + 5);
		} else {
			bottomRightBox.setHspace(bottomLeftBox.getWidth() + 5);
		}
		if (topRightBox.getHeight() >= topLeftBox.getHeight()) {
			bottomRightBox.setVspace(topRightBox.getHeight() + 5);
		} else {
			bottomRightBox.setVspace(topLeftBox.getHeight() + 5);
		}
	}
    
    @Override
	public void allotMathML_to_children(final Node node){
		NodeList nodelist = node.getChildNodes();
		NodeList nodelist1;
		int record = 1;// 记录
		// record numbers cells from 1 in reading order across rows. The box ID is built from
		// calcNewRecord(record), which is defined outside this class.
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node localNode = nodelist.item(i);
			nodelist1 = localNode.getChildNodes();
			for (int j = 0; j < nodelist1.getLength(); j++) {
				Node localNode1 = nodelist1.item(j);
				BoxBasic box = children.get("#" + calcNewRecord(record) + "#");
				box.allotMathML_to_children(localNode1.getChildNodes());
				record++;
			}
		}
	}
	
}
