/*
 * Builds an editable grid of standard boxes whose row and column counts come from a command
 * string. The constructor parses the counts, sizes the arrays, creates the boxes with sequential
 * IDs, writes a matching MathML table template and links each box to its grid neighbours. paint
 * and setSpace each fill the per-column maximum widths and per-row maximum heights, use them, and
 * zero them again, so those arrays hold data only inside those calls.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symd;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Matrix extends SymbolBox
{
	
	public int m_x;		//x * y (m_x行 ， m_y列)
	public int m_y;		// m_x * m_y 矩阵 与坐标相反
	/**
	 * Indexed by column (length m_y), while m_pMaxHeight is indexed by row (length m_x).
	 */
	public int[] m_pMaxWidth;
	public int[] m_pMaxHeight;
	/**
	 * Row-major: row i, column j is at index i*m_y + j.
	 */
	public Box[] boxs;	//子控件指针数组
	
	public Matrix(Handle handle,String cmd)
	{
		super(handle);
		// The first two characters are dropped and the rest is split on the digit 0, so a
		// remainder of "302" gives 3 rows and 2 columns.
		cmd = cmd.substring(2, cmd.length());
		String[] str = cmd.split("0");
		m_x = Integer.parseInt(str[0]);
		m_y = Integer.parseInt(str[1]);	//取得行数和列数并赋值
		boxs = new Box[m_x*m_y];
		m_pMaxWidth = new int[m_y];
		m_pMaxHeight = new int[m_x];
		int w,h;
		// Width is m_y copies of the current width plus 5 per column gap. Height is built the same
		// way for rows.
		w = (int)(m_y*getWidth()+5*(m_y-1));
		h = (int)(m_x*getHeight()+5*(m_x-1));
		setSize(w,h);
		setminiSize(w,h);
		addBox(m_x,m_y);
		resize();
		mainChild = boxs[0];
	}
	
	
	//计算每列的最大宽度和每行的最大高度
	public void setMaxWidthAndHeightArray()
	{
		// Values here only ever grow, so the arrays must start at zero; that is why each caller
		// runs resetMaxWidthAndHeightArray afterwards.
		for (int i=0;i<m_x;i++)					//行
			for (int j=0;j<m_y;j++)				//列
			{
				if (boxs[i*m_y+j].getWidth() > m_pMaxWidth[j])
					m_pMaxWidth[j] = (int) boxs[i*m_y+j].getWidth();
				if (boxs[i*m_y+j].getHeight() > m_pMaxHeight[i])
					m_pMaxHeight[i] = (int)boxs[i*m_y+j].getHeight();
			} 
	}
	
	
	//清零最大宽度和最大高度数组
	public void resetMaxWidthAndHeightArray()
	{
		for(int i=0;i<m_pMaxWidth.length;i++)
			m_pMaxWidth[i] = 0;
		for(int i=0;i<m_pMaxHeight.length;i++)
			m_pMaxHeight[i] = 0;
	}
	
	
	public void addBox(int x,int y)
	{
		String tempid = "";
		String sb="";
		sb = sb.concat("<mtable>");
		for (int i=0;i<m_x;i++)
		{
			sb = sb.concat("<mtr>");
			for (int j=0;j<m_y;j++)
			{
				boxs[i*m_y + j] = Box.createStandardBox(handle);
				sb = sb.concat("<mtd>");
				// IDs count from 1 in reading order, so a 2 × 2 grid gives #1# to #4#. Each ID is
				// also written into its mtd cell of the template.
				tempid = "#"+(i*y+j+1)+"#";
				boxs[i*m_y + j].setID(tempid);
				sb = sb.concat(tempid);
				sb = sb.concat("</mtd>");
				boxs[i*m_y + j].setParent(this);
				childrenAppend(boxs[i*m_y + j].getID(),boxs[i*m_y + j]);
				tempid = "";
			}
			sb = sb.concat("</mtr>");
		}
		sb = sb.concat("</mtable>");
		setMathTag(sb);
		for (int i=0;i<m_x;i++)
			for (int j=0;j<m_y;j++)
			{
				// Links stop at the grid edges and do not wrap around.
				if (i>0) 
					boxs[i*m_y + j].setNorth(boxs[(i-1)*m_y + j]);
				if (i+1<m_x)
					boxs[i*m_y + j].setSouth(boxs[(i+1)*m_y + j]);
				if (j>0)
					boxs[i*m_y + j].setWest(boxs[i*m_y + j -1]);
				if (j+1<m_y)
					boxs[i*m_y + j].setEast(boxs[i*m_y + j +1]);
			}
	}
	
	
	@Override
	public void paint(Canvas painter)
	{
		super.paint(painter);
		setMaxWidthAndHeightArray();

		int x,y;
		for (int i=0;i<m_x;i++)
		{
			for (int j=0;j<m_y;j++)
			{
				x = (int) getX();
				y = (int)getY();
				if (i>0) 
				{
					// A box in row i > 0 is centred in its row band. The band starts from the
					// centre of the box above, plus half of each row's maximum height, plus a 5
					// gap.
					y=(int)(boxs[(i-1)*m_y + j].getY()+boxs[(i-1)*m_y + j].getHeight()/2 + m_pMaxHeight[i-1]/2 + m_pMaxHeight[i]/2-boxs[i*m_y + j].getHeight()/2+5);
				}
				else 
				{
					y=(int)(y + (m_pMaxHeight[i] - boxs[i * m_y + j].getHeight())/2 );
				}
				if (j>0) 
				{
					// Columns use a 25 gap. With column maxima 30 and 20, a 30-wide box at x 0 and
					// a 10-wide box in column 1: x = 15 + 15 + 10 − 5 + 25 = 60.
					x=(int)(boxs[i*m_y + j-1].getX()+boxs[i*m_y + j-1].getWidth()/2 +m_pMaxWidth[j-1]/2 + m_pMaxWidth[j]/2-boxs[i*m_y + j].getWidth() /2+25);
				}	
				else 
				{
					x=(int)(x+m_pMaxWidth[j]/2-boxs[i*m_y + j].getWidth() /2);
				}
				boxs[i*m_y + j].setLocation((int)x,(int)y);
				boxs[i*m_y + j].paint(painter);
			}
		}
		resetMaxWidthAndHeightArray();	
	}
	
	public int getArraySum(int[] pArray,int iLen)
	{//求一个数组的和 用于空格设置
		// The sum starts with 5 per gap, so [30, 20] with iLen 2 gives 55.
		int sum = (iLen-1)*5;
		for (int i=0;i<iLen;i++)
			sum += pArray[i];
		return sum;
	}
	
	@Override
	public void setSpace(){
		setMaxWidthAndHeightArray();
		int hspace = getArraySum(m_pMaxWidth,m_y);
		int vspace = getArraySum(m_pMaxHeight,m_x);
		for (int i=0;i<m_x;i++)
			for (int j=0;j<m_y;j++)
			{
				// Horizontal room is the whole grid width minus the box's own width, plus 20 per
				// column index.
				int hs =  (int)(hspace - boxs[i*m_y + j].getWidth()+20*j);
				int vs = (int) (vspace - boxs[i*m_y + j].getHeight());
				boxs[i*m_y + j].setHspace(hs);
				boxs[i*m_y + j].setVspace(vs);
			}
		resetMaxWidthAndHeightArray();	
	}
	
	
	@Override
	public void allotMathML_to_children(final Node node){
		NodeList nodelist = node.getChildNodes();
		NodeList nodelist1;
		int record = 1;// 记录
		// record counts cells across rows, so the k-th cell in reading order goes to box #k#.
		for (int i = 0; i < nodelist.getLength(); i++) {
			Node localNode = nodelist.item(i);
			nodelist1 = localNode.getChildNodes();
			for (int j = 0; j < nodelist1.getLength(); j++) {
				Node localNode1 = nodelist1.item(j);
				Box box = childrenFind("#" + record + "#");
				box.allotMathML_to_children(localNode1.getChildNodes());
				record++;
			}
		}
	}
}
