/*
 * Places two child boxes side by side with a 5 pixel gap, each centred vertically within this
 * box's height. The constructor creates both children, resizes, makes the left one mainChild and
 * links the pair east and west. setSpace gives each child the other's width plus the gap, and
 * splits the taller height evenly about the baseline. allotMathML_to_children hands cell nodes to
 * the children in document order.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symd;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MatrixShuiping extends SymbolBox{

	/** left box */
	private BoxBasic leftBox;
	/** right box */
	private BoxBasic rightBox;
	
	public MatrixShuiping(HandleMathML handle)
	{
		super(handle);
		
		int scale = handle.getScale();
		// Default size scaled by the handle's scale; for example, scale 2 gives 25 by 20.
		float w = 12.5f * scale;
		float h = 10 * scale;
		
		this.setSize(w ,h);
		this.setminiSize(w ,h);
		
		addBox();
		
		resize();
		
		// The left box is linked east to the right box and back, so navigation moves between the
		// two.
		mainChild = leftBox;
		
		leftBox.setEast(rightBox);
		rightBox.setWest(leftBox);
	}
	
	/**add two children */
	@Override
	public void addBox()
	{
		leftBox = BoxBasic.createStandardBox(handle);
		leftBox.setID("#001#");
		leftBox.setParent(this);
		children.put(leftBox.getID(), leftBox);
		
		rightBox = BoxBasic.createStandardBox(handle);
		rightBox.setID("#002#");
		rightBox.setParent(this);
		children.put(rightBox.getID(), rightBox);
	}
	
	@Override
	public void paint(Canvas g)
	{
		super.paint(g);
		
		// Vertical centring: a child of height 10 in a box of height 20 starts 5 pixels below the
		// top.
		leftBox.setLocation(x, y + (height - leftBox.getHeight()) / 2);
		leftBox.paint(g);
		
		rightBox.setLocation(x + 5.0f + leftBox.getWidth(), y + (height - rightBox.getHeight()) / 2);
		rightBox.paint(g);
	}
	
	/** calculate the child boxes' hSpace and vSpace */
	@Override
	public void setSpace() 
	{	
		leftBox.setHspace(rightBox.getWidth() + 5.0f);
		leftBox.setVspace(0.0f);
		
		rightBox.setHspace(leftBox.getWidth() + 5.0f);
		rightBox.setVspace(0.0f);
		
		float h = 0.0f;
		// The taller child sets the total height, half above and half below the baseline; for
		// example, heights 8 and 14 give 7 and 7.
		if (leftBox.getHeight() > rightBox.getHeight())
			h = leftBox.getHeight();
		else
			h = rightBox.getHeight();
		this.setOverh(h / 2.0f );
		
		this.setUnderh(h / 2.0f );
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
