/*
 * Stacks two child boxes, one above the other, with a 5 pixel gap, and sets table markup holding
 * two placeholder ids. The constructor creates both cells and links them before resize runs.
 * allotMathML_to_children then hands each cell node, counted in document order, to the child whose
 * key is built from that count.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symd;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** matrix 2行1列 的盒子 */
public class MatrixShangxia extends SymbolBox{

	/** above box */
	private BoxBasic upperBox;
	/** below box */
	private BoxBasic lowerBox;
	
	public MatrixShangxia(HandleMathML handle)
	{
		super(handle);
		
		// Two single-cell rows whose ids match the ones addBox assigns.
		setMathTag("<mtable><mtr><mtd>#001#</mtd></mtr><mtr><mtd>#002#</mtd></mtr></mtable>");
		
		final int DefaultWidth = 5;
		final int DefaultHeight = 18;
		int scale = handle.getScale();
		// Default size scaled by the handle's scale; for example, scale 2 gives 10 by 36.
		float w = DefaultWidth * scale;
		float h = DefaultHeight * scale;
		setSize(w ,h);
		
		setminiSize(w ,h);
		
		addBox();
		
		resize();
		
		mainChild = upperBox;
		
		upperBox.setSouth(lowerBox);
		
		lowerBox.setNorth(upperBox);
	}
	
	/**add two children*/
	@Override
	public void addBox()
	{
		upperBox = BoxBasic.createStandardBox(handle);
		upperBox.setID("#001#");
		upperBox.setParent(this);
		children.put(upperBox.getID(), upperBox);
		
		lowerBox = BoxBasic.createStandardBox(handle);
		lowerBox.setID("#002#");
		lowerBox.setParent(this);
		children.put(lowerBox.getID(), lowerBox);
	}
	
	@Override
	public void paint(Canvas g)
	{
		// The upper box starts at this box's corner; the lower one starts 5 pixels below the upper
		// box's bottom edge, so the upper height must be current before painting.
		super.paint(g);
		
		// upperBox's starting qidian
		upperBox.setLocation(x, y);
		upperBox.paint(g);
		
		// lowerBox's starting qidian
		lowerBox.setLocation(x, y + 5.0f + upperBox.getHeight());
		lowerBox.paint(g);
	}
	
	/** calculate the child boxes' hSpace and vSpace */
	@Override
	public void setSpace() 
	{
	    // The upper box's vertical space is the lower box's height plus the gap. The baseline sits
	    // between the two boxes: overh is the upper height plus 2 and underh the lower height plus
	    // 3.
	    upperBox.setVspace(lowerBox.getHeight() + 5.0f); 
	    setOverh(upperBox.getHeight() + 2.0f);
	    setUnderh(lowerBox.getHeight() + 3.0f);
	}

	/** hand each cell's content to the matching child box */
	@Override
	public void allotMathML_to_children(Node node)
	{	
		NodeList nodelist = node.getChildNodes();
		// Counter naming the child for each second-level node in document order; any node at that
		// level advances it.
		int record = 1;
		for(int i = 0; i < nodelist.getLength(); i++){
			
			Node localNode = nodelist.item(i);
			NodeList nodelist1 = localNode.getChildNodes();
			for (int j = 0; j < nodelist1.getLength(); j++) {
				Node localNode1 = nodelist1.item(j);
				BoxBasic box = children.get("#" + calcNewRecord(record) + "#");
				box.allotMathML_to_children(localNode1.getChildNodes());
				record++;
			}
		}
	}
	
}
