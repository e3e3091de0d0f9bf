/*
 * Stacks two standard boxes vertically with a 5-unit gap, each centred horizontally in this
 * symbol's width. The MathML template is a two-row, one-column table naming #1# and #2#, and
 * allotMathML_to_children fills the boxes from a node of the same shape in row order. The top box
 * is the main child, and the two are linked north and south.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symd;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Six2 extends SymbolBox {

    private Box topBox;
    private Box bottomBox;
    
    

    public Six2(Handle handle) {
    	super(handle);
        setMathTag("<mtable><mtr><mtd>#1#</mtd></mtr><mtr><mtd>#2#</mtd></mtr></mtable>");
        int scale = handle.getScale();
        // The minimum size is 5 by 18 units per scale step.
        float width = 5 * scale;
        float height = 18f * scale;
        setSize(width, height);
        setminiSize(width, height);
        addBox();
        resize();
        mainChild = topBox;
        topBox.setSouth(bottomBox);
        bottomBox.setNorth(topBox);
    }
    
    @Override
	public void addBox() {
		topBox = Box.createStandardBox(handle);
        topBox.setID("#1#");
        topBox.setParent(this);
        children.put(topBox.getID(), topBox);

        bottomBox = Box.createStandardBox(handle);
        bottomBox.setID("#2#");
        bottomBox.setParent(this);
        children.put(bottomBox.getID(), bottomBox);
	}
    
    @Override
	public void paint(Canvas g) {
		super.paint(g);
		// With width 20 and a 10-wide box, the box's left edge is x + 5. The bottom box starts 5
		// below the top box's bottom edge.
		topBox.setLocation(x + (width - topBox.getWidth()) / 2, y);
		topBox.paint(g);
		bottomBox.setLocation(x + (width - bottomBox.getWidth()) / 2, y + 5 + topBox.getHeight());
		bottomBox.paint(g);
	}
    
    @Override
    public void setSpace() {
		// Only the top box is given room, equal to the bottom box's height plus the gap.
		topBox.setVspace(bottomBox.getHeight() + 5);
	}
    

	@Override
	public void allotMathML_to_children(final Node node){
		NodeList nodelist = node.getChildNodes();
		NodeList nodelist1;
		int record = 1;// 记录
		// Each mtr is read in turn and each of its mtd cells goes to the next ID, so the first row
		// fills #1#.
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
