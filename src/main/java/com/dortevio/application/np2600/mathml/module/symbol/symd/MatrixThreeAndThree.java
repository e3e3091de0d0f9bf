/*
 * Lays out a fixed three-by-three grid of child boxes whose ids are numbered 1 to 9 row by row.
 * The constructor creates the nine cells, resizes, and links each cell to the neighbours it has.
 * paint and setSpace both work from column maximum widths and row maximum heights. paint centres
 * each cell within its column and row, with 5 pixel gaps between columns and rows. setSpace gives
 * every cell the grid's total width and height minus its own size, and puts the baseline through
 * the middle of the centre row.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symd;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  3 x 3 matrix box
 */
public class MatrixThreeAndThree extends SymbolBox{

	/**
	 * Cells by grid position; topLeftBox is also mainChild and carries the first id.
	 */
	private BoxBasic topLeftBox;
	private BoxBasic topMiddleBox;
	private BoxBasic topRightBox;
	private BoxBasic middleLeftBox;
	private BoxBasic centerBox;
	private BoxBasic middleRightBox;
	private BoxBasic bottomLeftBox;
	private BoxBasic bottomCenterBox;
	private BoxBasic bottomRightBox;
	
	/**
	 * Sizes, children and neighbour links are all set here, and resize runs only once the nine
	 * children exist.
	 */
	public MatrixThreeAndThree(HandleMathML handle)
	{
		super(handle);
		// Replaced a few lines below by the scaled size.
		setSize(40.0f, 70.0f);
		setminiSize(40.0f, 70.0f);
		final int DefaultWidth = 20;
		final int DefaultHeight = 35;
		int scale = handle.getScale();
		// For example, scale 2 gives 40 by 70.
		float w = DefaultWidth * scale;
		float h = DefaultHeight * scale;
		
		setSize(w, h);
		setminiSize(w, h);
		
		addBox();
		
		resize();
		
		mainChild = topLeftBox;
		
		// Each cell is linked only to neighbours that exist, so corner cells get two links, edge
		// cells three and the centre four.
		topLeftBox.setEast(topMiddleBox);
		topLeftBox.setSouth(middleLeftBox);
		
		topMiddleBox.setWest(topLeftBox);
		topMiddleBox.setEast(topRightBox);
		topMiddleBox.setSouth(centerBox);
		
		topRightBox.setWest(topMiddleBox);
		topRightBox.setSouth(middleRightBox);
		
		middleLeftBox.setNorth(topLeftBox);
		middleLeftBox.setEast(centerBox);
		middleLeftBox.setSouth(bottomLeftBox);
		
		centerBox.setWest(middleLeftBox);
		centerBox.setEast(middleRightBox);
		centerBox.setNorth(topMiddleBox);
		centerBox.setSouth(bottomCenterBox);
		
		middleRightBox.setWest(centerBox);
		middleRightBox.setNorth(topRightBox);
		middleRightBox.setSouth(bottomRightBox);
		
		bottomLeftBox.setNorth(middleLeftBox);
		bottomLeftBox.setEast(bottomCenterBox);
		
		bottomCenterBox.setWest(bottomLeftBox);
		bottomCenterBox.setEast(bottomRightBox);
		bottomCenterBox.setNorth(centerBox);
		
		bottomRightBox.setWest(bottomCenterBox);
		bottomRightBox.setNorth(middleRightBox);
	}
	
	/**add nine children */
	@Override
	public void addBox()
	{
		// Ids run row by row, from #001# at top-left to #009# at bottom-right, the order
		// allotMathML_to_children counts cells in.
		topLeftBox = BoxBasic.createStandardBox(handle);
		topLeftBox.setID("#001#");
		topLeftBox.setParent(this);
		children.put(topLeftBox.getID(), topLeftBox);
		
		topMiddleBox = BoxBasic.createStandardBox(handle);
		topMiddleBox.setID("#002#");
		topMiddleBox.setParent(this);
		children.put(topMiddleBox.getID(), topMiddleBox);
		
		topRightBox = BoxBasic.createStandardBox(handle);
		topRightBox.setID("#003#");
		topRightBox.setParent(this);
		children.put(topRightBox.getID(), topRightBox);
		
		middleLeftBox = BoxBasic.createStandardBox(handle);
		middleLeftBox.setID("#004#");
		middleLeftBox.setParent(this);
		children.put(middleLeftBox.getID(), middleLeftBox);
		
		centerBox = BoxBasic.createStandardBox(handle);
		centerBox.setID("#005#");
		centerBox.setParent(this);
		children.put(centerBox.getID(), centerBox);
		
		middleRightBox = BoxBasic.createStandardBox(handle);
		middleRightBox.setID("#006#");
		middleRightBox.setParent(this);
		children.put(middleRightBox.getID(), middleRightBox);
		
		bottomLeftBox = BoxBasic.createStandardBox(handle);
		bottomLeftBox.setID("#007#");
		bottomLeftBox.setParent(this);
		children.put(bottomLeftBox.getID(), bottomLeftBox);
		
		bottomCenterBox = BoxBasic.createStandardBox(handle);
		bottomCenterBox.setID("#008#");
		bottomCenterBox.setParent(this);
		children.put(bottomCenterBox.getID(), bottomCenterBox);
		
		bottomRightBox = BoxBasic.createStandardBox(handle);
		bottomRightBox.setID("#009#");
		bottomRightBox.setParent(this);
		children.put(bottomRightBox.getID(), bottomRightBox);
	
	}
	
	@Override
	public void paint(Canvas g)
	{
		// super.paint runs first; the children are then placed relative to this box's x and y.
		super.paint(g);
		
		// All nine sizes are read once before any location is set, so every position comes from
		// the same snapshot.
		float topLeftBoxWidth = topLeftBox.getWidth();
		float topLeftBoxHeight = topLeftBox.getHeight();
		
		float topMiddleBoxWidth = topMiddleBox.getWidth();
		float topMiddleBoxHeight = topMiddleBox.getHeight();
		
		float topRightBoxWidth = topRightBox.getWidth();
		float topRightBoxHeight = topRightBox.getHeight();
		
		float middleLeftBoxWidth = middleLeftBox.getWidth();
		float middleLeftBoxHeight = middleLeftBox.getHeight();
		
		float centerBoxWidth = centerBox.getWidth();
		float centerBoxHeight = centerBox.getHeight();
		
		float middleRightBoxWidth = middleRightBox.getWidth();
		float middleRightBoxHeight = middleRightBox.getHeight();
		
		float bottomLeftBoxWidth = bottomLeftBox.getWidth();
		float bottomLeftBoxHeight = bottomLeftBox.getHeight();
		
		float bottomCenterBoxWidth = bottomCenterBox.getWidth();
		float bottomCenterBoxHeight = bottomCenterBox.getHeight();
		
		float bottomRightBoxWidth = bottomRightBox.getWidth();
		float bottomRightBoxHeight = bottomRightBox.getHeight();
		
		// Column 1 and row 1 offsets are 0. The box is centred within the widest cell of its
		// column and the tallest cell of its row.
		float topLeftBoxX = x + getCenter(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth, 0 , 0 , 0); 
		float topLeftBoxY = y + getCenter(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight, 0, 0, 0); 
		topLeftBox.setLocation(topLeftBoxX, topLeftBoxY);
		
		// Column 2 starts after column 1's widest cell plus a 5 pixel gap. For example, widths 8,
		// 12 and 10 in this column, with 20 as column 1's maximum, give 20 + (12 - 8) / 2 + 5 = 27
		// from x.
		float topMiddleBoxX = x + getCenter(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth, getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth), 0, 5);
		float topMiddleBoxY = y + getCenter(topMiddleBoxHeight, topLeftBoxHeight, topRightBoxHeight, 0, 0, 0); 
		topMiddleBox.setLocation(topMiddleBoxX, topMiddleBoxY);
		
		// Column 3 starts after the sum of the first two column maxima plus two 5 pixel gaps.
		float topRightBoxX = x + getCenter(topRightBoxWidth, middleRightBoxWidth, bottomRightBoxWidth, getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth) + getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth), 0, 10);  
		float topRightBoxY = y + getCenter(topRightBoxHeight, topLeftBoxHeight, topMiddleBoxHeight, 0, 0, 0); 
		topRightBox.setLocation(topRightBoxX, topRightBoxY);
		
		float middleLeftBoxX = x + getCenter(middleLeftBoxWidth, topLeftBoxWidth, bottomLeftBoxWidth, 0, 0, 0); 
		// Row 2 starts below row 1's tallest cell plus a 5 pixel gap, the same pattern as the
		// columns applied vertically.
		float middleLeftBoxY = y + getCenter(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight, 0, getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight), 5);
		middleLeftBox.setLocation(middleLeftBoxX, middleLeftBoxY);
		
		// The centre cell takes its column offset from column 1 and its row offset from row 1,
		// each with one 5 pixel gap.
		float centerBoxX = x + getCenter(centerBoxWidth, topMiddleBoxWidth, bottomCenterBoxWidth, getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth), 0, 5);
		float centerBoxY = y + getCenter(centerBoxHeight, middleLeftBoxHeight, middleRightBoxHeight, 0, getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight), 5);
		centerBox.setLocation(centerBoxX, centerBoxY);
		
		float middleRightBoxX = x + getCenter(middleRightBoxWidth, topRightBoxWidth, bottomRightBoxWidth, getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth) + getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth), 0, 10);
		float middleRightBoxY = y + getCenter(middleRightBoxHeight, middleLeftBoxHeight, centerBoxHeight, 0, getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight), 5);
		middleRightBox.setLocation(middleRightBoxX, middleRightBoxY);
		
		float bottomLeftBoxX = x + getCenter(bottomLeftBoxWidth, topLeftBoxWidth, middleLeftBoxWidth, 0, 0, 0);
		// The row 3 offset sums the top and middle row maxima with two 5 pixel gaps; for example,
		// rows of height 10 and 14 give 10 + 14 + 10 = 34 below y before centring.
		float bottomLeftBoxY = y + getCenter(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight, 0, getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight) + getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight), 10);
		bottomLeftBox.setLocation(bottomLeftBoxX, bottomLeftBoxY);
		
		float bottomCenterBoxX = x + getCenter(bottomCenterBoxWidth, topMiddleBoxWidth, centerBoxWidth, getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth), 0, 5);
		float bottomCenterBoxY = y + getCenter(bottomCenterBoxHeight, bottomLeftBoxHeight, bottomRightBoxHeight, 0, getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight) + getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight), 10);
		bottomCenterBox.setLocation(bottomCenterBoxX, bottomCenterBoxY);
		
		float bottomRightBoxX = x + getCenter(bottomRightBoxWidth, topRightBoxWidth, middleRightBoxWidth, getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth) + getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth), 0, 10);
		float bottomRightBoxY = y + getCenter(bottomRightBoxHeight, bottomLeftBoxHeight, bottomCenterBoxHeight, 0, getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight) + getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight), 10);
		bottomRightBox.setLocation(bottomRightBoxX, bottomRightBoxY);
		
		// Painting happens only after all nine locations are set, row by row.
		topLeftBox.paint(g);
		topMiddleBox.paint(g);
		topRightBox.paint(g);	
		middleLeftBox.paint(g);
		centerBox.paint(g);
		middleRightBox.paint(g);
		bottomLeftBox.paint(g);
		bottomCenterBox.paint(g);
		bottomRightBox.paint(g);
	}
	
	/** calculate every child box's hSpace and vSpace */
	@Override
	public void setSpace() 
	{	
		// Reads the same snapshot of the nine sizes that paint reads.
		float topLeftBoxWidth = topLeftBox.getWidth();
		float topLeftBoxHeight = topLeftBox.getHeight();
		
		float topMiddleBoxWidth = topMiddleBox.getWidth();
		float topMiddleBoxHeight = topMiddleBox.getHeight();
		
		float topRightBoxWidth = topRightBox.getWidth();
		float topRightBoxHeight = topRightBox.getHeight();
		
		float middleLeftBoxWidth = middleLeftBox.getWidth();
		float middleLeftBoxHeight = middleLeftBox.getHeight();
		
		float centerBoxWidth = centerBox.getWidth();
		float centerBoxHeight = centerBox.getHeight();
		
		float middleRightBoxWidth = middleRightBox.getWidth();
		float middleRightBoxHeight = middleRightBox.getHeight();
		
		float bottomLeftBoxWidth = bottomLeftBox.getWidth();
		float bottomLeftBoxHeight = bottomLeftBox.getHeight();
		
		float bottomCenterBoxWidth = bottomCenterBox.getWidth();
		float bottomCenterBoxHeight = bottomCenterBox.getHeight();
		
		float bottomRightBoxWidth = bottomRightBox.getWidth();
		float bottomRightBoxHeight = bottomRightBox.getHeight();
			
		// Each horizontal space is how much narrower the cell is than its column's widest cell,
		// plus the other two column maxima and two 5 pixel gaps. That equals the total grid width
		// minus the cell's own width. For example, column maxima 20, 12 and 15 with a width 8 cell
		// in the middle column give 4 + 20 + 15 + 10 = 49 = 57 - 8.
		topLeftBox.setHspace(getSurplusSize(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth) 
							+getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth)
							+getMax(topRightBoxWidth, middleRightBoxWidth, bottomRightBoxWidth) + 10);
		// Vertical space follows the same rule along rows: the cell's shortfall within its row,
		// plus the other two row maxima, plus 10.
		topLeftBox.setVspace(getSurplusSize(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight) 
				            +getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight)
				            +getMax(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight) + 10);
		
		topMiddleBox.setHspace(getSurplusSize(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth)
							  +getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth)
							  +getMax(topRightBoxWidth, middleRightBoxWidth, bottomRightBoxWidth) + 10);
		topMiddleBox.setVspace(getSurplusSize(topMiddleBoxHeight, topLeftBoxHeight, topRightBoxHeight)
				              +getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight)
				              +getMax(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight) + 10);
		
		topRightBox.setHspace(getSurplusSize(topRightBoxWidth, middleRightBoxWidth, bottomRightBoxWidth) 
							 +getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth)
							 +getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth) + 10);
		topRightBox.setVspace(getSurplusSize(topRightBoxHeight, topLeftBoxHeight, topMiddleBoxHeight)
				             +getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight)
				             +getMax(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight) + 10);
		
		middleLeftBox.setHspace(getSurplusSize(middleLeftBoxWidth, topLeftBoxWidth, bottomLeftBoxWidth) 
			                   +getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth)
			                   +getMax(topRightBoxWidth, middleRightBoxWidth, bottomRightBoxWidth) + 10);
		middleLeftBox.setVspace(getSurplusSize(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight) 
				               +getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight)
				               +getMax(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight) + 10);
		
		centerBox.setHspace(getSurplusSize(centerBoxWidth, topMiddleBoxWidth, bottomCenterBoxWidth) 
				           +getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth)
				           +getMax(topRightBoxWidth, middleRightBoxWidth, bottomRightBoxWidth) + 10);
		centerBox.setVspace(getSurplusSize(centerBoxHeight, middleLeftBoxHeight, middleRightBoxHeight) 
	                       +getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight)
	                       +getMax(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight) + 10);
		
		middleRightBox.setHspace(getSurplusSize(middleRightBoxWidth, topRightBoxWidth, bottomRightBoxWidth) 
				                +getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth)
				                +getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth) + 10);
		middleRightBox.setVspace(getSurplusSize(middleRightBoxHeight, middleLeftBoxHeight, centerBoxHeight) 
                                +getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight)
                                +getMax(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight) + 10);
		
		bottomLeftBox.setHspace(getSurplusSize(bottomLeftBoxWidth, topLeftBoxWidth, middleLeftBoxWidth) 
				               +getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth)
				               +getMax(topRightBoxWidth, middleRightBoxWidth, bottomRightBoxWidth) + 10);
		bottomLeftBox.setVspace(getSurplusSize(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight) 
	                           +getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight)
	                           +getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight) + 10);
		
		bottomCenterBox.setHspace(getSurplusSize(bottomCenterBoxWidth, topMiddleBoxWidth, centerBoxWidth) 
				                 +getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth)
				                 +getMax(topRightBoxWidth, middleRightBoxWidth, bottomRightBoxWidth) + 10);
		bottomCenterBox.setVspace(getSurplusSize(bottomCenterBoxHeight, bottomLeftBoxHeight, bottomRightBoxHeight) 
                                 +getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight)
                                 +getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight) + 10);
		
		bottomRightBox.setHspace(getSurplusSize(bottomRightBoxWidth, topRightBoxWidth, middleRightBoxWidth) 
				                +getMax(topLeftBoxWidth, middleLeftBoxWidth, bottomLeftBoxWidth)
				                +getMax(topMiddleBoxWidth, centerBoxWidth, bottomCenterBoxWidth) + 10);
		bottomRightBox.setVspace(getSurplusSize(bottomRightBoxHeight, bottomLeftBoxHeight, bottomCenterBoxHeight) 
                                +getMax(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight)
                                +getMax(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight) + 10);
		
		// Above the baseline is the top row plus a gap plus half the middle row; below it is the
		// bottom row plus a gap plus the other half. The two sum to the total height, so the
		// baseline runs through the middle row's centre.
		setOverh(getMaxHeight(topLeftBoxHeight, topMiddleBoxHeight, topRightBoxHeight) + 5.0f + getMaxHeight(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight)/2);
		setUnderh(getMaxHeight(bottomLeftBoxHeight, bottomCenterBoxHeight, bottomRightBoxHeight) + 5.0f + getMaxHeight(middleLeftBoxHeight, centerBoxHeight, middleRightBoxHeight)/2);
	}
	
	/**
	 * Returns the offset that centres size x inside the larger of y and z, then adds the column
	 * offset w, the row offset h and the gap. When x is already the largest, no centring shift is
	 * added. Inside this method x and y are the parameters, not the box's position fields. For
	 * example, x 8, y 12, z 10, w 20, h 0 and interval 5 give 2 + 25 = 27.
	 */
	public float getCenter(float x, float y, float z, float w, float h, float interval)
	{
		// The inner conditional picks the larger of y and z; a tie picks y, which is the same
		// size.
		if(x >= (y >= z ? y : z))
		{
			return w + h + interval;			
		} else{
			if(y >= z)
			{
				return (y - x)/2 + w + h + interval;
			} else {
				return (z - x)/2 + w + h + interval;
			}
		}
	}
	
	/**
	 * Largest of the three values; ties return that shared value.
	 */
	public float getMax(float x, float y, float z)
	{
		float temp = 0;
		temp = (x >= y ? x : y);
		return temp >= z ? temp : z;
	}
	
	/**
	 * How far x falls short of the larger of y and z, or 0 when x is at least as large; for
	 * example, (8, 12, 10) gives 4.
	 */
	public float getSurplusSize(float x, float y, float z)
	{
		// Uses the same comparison as getCenter and getMaxHeight, so all three agree on which
		// value counts as largest.
		if(x >= (y >= z ? y : z))
		{
			return 0.0f;
		} else {
			if(y>=z)
			{
				return y - x;
			} else {
				return z - x;
			}
		}
	}
	
	/**
	 * Returns the largest of the three, the same result getMax gives.
	 */
	public float getMaxHeight(float x, float y, float z)
	{
		if(x >= (y >= z ? y : z))
		{
			return x;			
		} else{
			if(y >= z)
			{
				return y;
			} else {
				return z;
			}
		}
	}
	
	/** hand each cell's content to the matching child box */
	@Override
	public void allotMathML_to_children(Node node)
	{
		NodeList nodelist = node.getChildNodes();
		// Counter naming the child for each second-level node in document order. Any node at that
		// level, cell element or not, advances it, so the nine cells must appear in the same
		// row-major order as their ids.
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
