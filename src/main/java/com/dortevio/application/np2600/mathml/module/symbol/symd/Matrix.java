/*
 * Lays out a grid of child boxes whose row and column counts are parsed from a tag string. It
 * builds table markup holding one placeholder id per cell and links each cell to its neighbours.
 * Cells live in one row-major array, so cell (i, j) is always at index i * m_y + j. setSpace and
 * paint both fill the shared per-column and per-row maximum arrays, use them, then zero them
 * again, so each call starts from zeros. allotMathML_to_children walks rows and cells in the same
 * order the placeholder ids were numbered.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symd;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * matrix 的盒子对象，下级孩子不在MathML文本串中出现
 *
 */
public class Matrix extends SymbolBox {
	
	/**
	 * row count
	 */
	public int m_x;
	/**
	 * column count
	 */
	public int m_y;
	/**
	 * save per column max width
	 */
	public int[] m_pMaxWidth;
	/**
	 * save per row max height
	 */
	public int[] m_pMaxHeight;
	/**
	 * Row-major cells: cell (i, j) is at index i * m_y + j, and the array length is m_x * m_y.
	 */
	public BoxBasic[] boxs;  
	
	public Matrix(HandleMathML handle, String matrixTag)
	{
		super(handle);
		
		String divideString = null;
		
		// Skips the first two characters; the rest holds the row count, a '0' separator and the
		// column count. For example, a tail of "304" splits into {"3", "4"}, giving 3 rows and 4
		// columns, so neither count may itself contain the digit 0.
		divideString = matrixTag.substring(2, matrixTag.length());
		
		// row and column counts are separated by '0'
		String[] tempString = divideString.split("0");
		
		this.m_x = Integer.parseInt(tempString[0]);
		this.m_y = Integer.parseInt(tempString[1]);
		
		this.boxs = new BoxBasic[this.m_x * this.m_y];
		m_pMaxWidth = new int[this.m_y];
		m_pMaxHeight = new int[this.m_x];
		
		final int space = 5;
		// Treats the current box size as one cell and adds a 5 pixel gap between cells; for
		// example, width 10 with 3 columns gives 10 * 3 + 5 * 2 = 40.
		int w = (int)(this.getWidth() * this.m_y + space * (this.m_y - 1.0f));
		int h = (int)(this.getHeight() * this.m_x + space * (this.m_x - 1.0f));
		
		this.setSize(w, h);
		this.setminiSize(w, h);
		
		// Cells must exist before resize runs and before mainChild is read from boxs[0], the
		// top-left cell.
		addBox(this.m_x, this.m_y);
		
		resize();
		mainChild = boxs[0];
	}
	
	
	/** save all child box width and height to m_pMaxWidth and m_pMaxHeight */
	public void setMaxWidthAndHeightArray()
	{
		// Only raises entries, so both arrays must be all zero before the call to yield true
		// maxima.
		for (int i = 0; i < this.m_x; i++)
	    {
	      for (int j = 0; j < this.m_y; j++)
	      {
	        if (this.boxs[i * this.m_y + j].getWidth() > this.m_pMaxWidth[j]) {
	          this.m_pMaxWidth[j] = (int)this.boxs[(i * this.m_y + j)].getWidth();
	        }
	        if (this.boxs[(i * this.m_y + j)].getHeight() > this.m_pMaxHeight[i]) {
	          this.m_pMaxHeight[i] = (int)this.boxs[(i * this.m_y + j)].getHeight();
	        }
	      }
	    }
	}
	
	/** reset all elements is 0 of m_pMaxWidth and m_pMaxHeight */
	public void resetMaxWidthAndHeightArray()
	{
		for (int i = 0; i < this.m_pMaxWidth.length; i++) {
	      this.m_pMaxWidth[i] = 0;
	    }
	    for (int i = 0; i < this.m_pMaxHeight.length; i++) {
	      this.m_pMaxHeight[i] = 0;
	    }
	}

	/**
	 *  add all children to father box 
	 */
	public void addBox(int x, int y)
	{	
		String tempid = "";
		String sb = "";
		sb = sb.concat("<mtable>");
		for (int i = 0; i < this.m_x; i++)
		{
			sb = sb.concat("<mtr>");
			for (int j = 0; j < this.m_y; j++) 
			{	
				boxs[i * this.m_y + j] = BoxBasic.createStandardBox(handle);
				sb = sb.concat("<mtd>");
				// Ids are numbered 1 to m_x * m_y in row-major order, the same order in which
				// allotMathML_to_children counts cells.
				tempid = "#" + calcNewRecord(i * y + j + 1) + "#"; //calcNewRecord 增长值相同，可以换个地方得到
				boxs[i * this.m_y + j].setID(tempid);
				sb = sb.concat(tempid);
				sb = sb.concat("</mtd>");
				boxs[i * this.m_y + j].setParent(this);
				childrenAppend(boxs[i * this.m_y + j].getID(), boxs[i * this.m_y + j]);
				tempid = "";
			}
			sb = sb.concat("</mtr>");
		}
		sb = sb.concat("</mtable>");
		setMathTag(sb);
		
		// A second pass is needed because neighbours can only be linked once every cell is
		// created; edge cells get no link on their outer side.
		for (int i = 0; i < this.m_x; i++) 
		{
			for (int j = 0; j < this.m_y; j++) 
			{
				if (i > 0) {
					boxs[i * this.m_y + j].setNorth(boxs[(i - 1) * this.m_y + j]);
				}
				if (i + 1 < this.m_x) {
					boxs[i * this.m_y + j].setSouth(boxs[(i + 1) * this.m_y + j]);
				}
				if (j > 0) {
					boxs[i * this.m_y + j].setWest(boxs[(i * this.m_y + j - 1)]);
				}
				if (j + 1 >= this.m_y)
					continue;
				boxs[i * this.m_y + j].setEast(boxs[i * this.m_y + j + 1]);
			}
		}
	}
	
	@Override
	public void paint(Canvas painter)
	{
		super.paint(painter);
		
		// Each position below reads neighbour boxes already placed in this pass, so the row-major
		// loop order matters: cells (i-1, j) and (i, j-1) are always placed first.
		setMaxWidthAndHeightArray();
		
		for (int i = 0; i < this.m_x; i++) 
		{
			for (int j = 0; j < this.m_y; j++) 
			{
				//get boxs(i,j)'s start qidian x and y
				int x = (int) this.getX();
				int y = (int) this.getY();
				
				// Row 0 is centred in its own row height. Later rows take the centre of the cell
				// above, move down half of that row's height, half of this row's height and 5,
				// then back up by half this cell's height. For example, with the cell above at y 0
				// and height 10, row heights 10 and 20, and this cell's height 12: 0 + 5 + 5 + 10
				// - 6 + 5 = 19, so its centre 25 sits mid-row between 15 and 35.
				if (i > 0)
				{
					// center the box in its row, below the previous row's box plus a 5 pixel gap
					y = (int)(boxs[(i - 1) * this.m_y + j].getY() 
							  + boxs[(i - 1) * this.m_y + j].getHeight() / 2 
							  + this.m_pMaxHeight[i - 1] / 2 
							  + this.m_pMaxHeight[i] / 2 
							  - boxs[(i * this.m_y + j)].getHeight() / 2 
							  + 5.0f);
				} 
				else
				{
					// center the box vertically within the first row
					y = (int)(y + (this.m_pMaxHeight[i] - boxs[i * this.m_y + j].getHeight()) / 2); 
				}

				// Columns follow the same centring rule, but with a 25 pixel gap instead of 5.
				if (j > 0)
				{
					x = (int)(boxs[(i * this.m_y + j - 1)].getX() 
							 + boxs[i * this.m_y + j - 1].getWidth() / 2 
							 + this.m_pMaxWidth[j - 1] / 2 
							 + this.m_pMaxWidth[j] / 2 
							 - boxs[i * this.m_y + j].getWidth() / 2 
							 + 25.0f);
				}
				else
				{
					x = (int)(x + this.m_pMaxWidth[j] / 2 - boxs[(i * this.m_y + j)].getWidth() / 2 );
				}

				boxs[(i * this.m_y + j)].setLocation(x, y);
				boxs[(i * this.m_y + j)].paint(painter);
			}
		}
		// Zeroing stops the next setMaxWidthAndHeightArray call from keeping maxima left over from
		// old, larger cells.
		resetMaxWidthAndHeightArray();
	}
	
	/**
	 * sum of the first iLen elements plus a 5 pixel space between each
	 * @param pArray
	 * @param iLen
	 * @return
	 */
	public int getArraySum(int[] pArray, int iLen)
	{
		// With iLen 0 the sum is -5; for example, {10, 20, 30} with iLen 3 gives 10 + 60 = 70.
		int iSum = (iLen - 1) * 5;
		for (int i = 0; i < iLen; i++) {
			iSum += pArray[i];
		}
		return iSum;
	}
	
	/** calculate every child box's hSpace and vSpace */
	@Override
	public void setSpace()
	{

		setMaxWidthAndHeightArray(); 

		int bkWidth = getArraySum(this.m_pMaxWidth, this.m_y);

		int bkHeight = getArraySum(this.m_pMaxHeight, this.m_x);

		for (int i = 0; i < this.m_x; i++) {
			for (int j = 0; j < this.m_y; j++) {
				// Each cell's horizontal space is the total grid width minus its own width, plus
				// 20 for each column to its left; its vertical space is the total height minus its
				// own height.
				int hs = (int) (bkWidth - this.boxs[(i * this.m_y + j)].getWidth() + 20 * j);
				int vs = (int) (bkHeight - this.boxs[(i * this.m_y + j)].getHeight());
				this.boxs[(i * this.m_y + j)].setHspace(hs);
				this.boxs[(i * this.m_y + j)].setVspace(vs);
			}
		}

		// The grid's total height is split evenly above and below the baseline.
		setOverh(bkHeight / 2);
		setUnderh(bkHeight / 2);

		resetMaxWidthAndHeightArray();
	
	}
	
	/** hand each cell's content to the matching child box
	 * @param node*/
	@Override
	public void allotMathML_to_children(Node node)
	{
		Node localNode = null;
		NodeList nodelist = node.getChildNodes();
		// Counter for cell ids. Every second-level child node of any type advances it, matching
		// addBox's row-major numbering.
		int record = 1;
		for (int i = 0; i < nodelist.getLength(); i++) {
			
			localNode = nodelist.item(i);
			NodeList nodelist1 = localNode.getChildNodes();
			for (int j = 0; j < nodelist1.getLength(); j++) {
				localNode = nodelist1.item(j);
				BoxBasic box = childrenFind("#" + calcNewRecord(record) + "#");
				box.allotMathML_to_children(localNode.getChildNodes());
				record++;
			}
		}
	}
}
