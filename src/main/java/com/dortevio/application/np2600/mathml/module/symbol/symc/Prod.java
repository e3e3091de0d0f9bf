/*
 * Lays out and draws a large product sign followed by an upper and a lower limit stacked to its
 * right and then a body expression. The constructor fixes a minimum size, creates three child
 * boxes keyed "#001#" to "#003#" and records which child sits north, south, east or west of which.
 * setSpace reserves room around each child from the sizes of the others. paint draws the ∏ glyph,
 * then sets each child's location and paints it, so child positions change only during paint.
 * allotMathML_to_children hands parts of the parsed MathML tree to the children by those keys.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Prod extends SymbolBox {
	
	private BoxBasic upperLimit;
	private BoxBasic lowerLimit;
	private BoxBasic body;
	private CommonPaint mPaint = null;
	/**
	 * 连乘，大型的
	 * 例如公式 -----
	 *          |   3x2-5x+2
	 *         i=k         
	 */
	public Prod(HandleMathML handle){
		super(handle);
		
		// This size is used for every scale except 1, which uses 18 by 16.
		float w = 63;
		float h = 32;
		int scale = handle.getScale();
		if(scale == 1) {
			w = 18;
			h = 16;
		}
		
		setSize( w, h );
		setminiSize( w, h );		
		
		// addBox has to run before resize and before the neighbour links, because the three child
		// fields stay null until it assigns them.
		addBox();
		resize();				
		mainChild = body;
		
		upperLimit.setSouth( lowerLimit );
		
		// Both limits point east to the body, but the body points west only to the upper limit.
		upperLimit.setEast( body );
		lowerLimit.setNorth( upperLimit );
		lowerLimit.setEast( body );
		
		body.setWest( upperLimit );		
		
		mPaint = new CommonPaint();
	}
	
	public void addBox() {	
		// 兄弟盒，上标，第一个
		upperLimit = BoxBasic.createSmallBox(handle);
		
		// These IDs are the keys that allotMathML_to_children later looks up.
		upperLimit.setID("#001#");
		upperLimit.setParent(this);
		children.put( upperLimit.getID(),  upperLimit);
		
		// 兄弟盒，下标
		lowerLimit = BoxBasic.createSmallBox(handle);
		lowerLimit.setID("#002#");
		lowerLimit.setParent(this);
		children.put(lowerLimit.getID(), lowerLimit);
		
		// 兄弟盒，式子，第二个
		body = BoxBasic.createStandardBox(handle);
		
		body.setID("#003#");
		body.setParent(this);
		children.put( body.getID(),  body);
		
	}

	public void paint(Canvas g) {
		super.paint(g);
				
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		// 先画出左边的符号
		float tX = x+2;
		// Scale 2 moves 23 px past the symbol. Any other scale moves 17 px and uses a different
		// baseline term.
		if(handle.getScale() == 2)
		{
			// The vertical term uses integer division. With height 32 it adds (int)17 / 2 = 8, so
			// the baseline lands at y + 23.
			g.drawText("∏", (int)(tX), (int)y +15+( (int)(height - 15) / 2), mPaint);
			tX += 23;
			// 设置两个下标的位置
			upperLimit.setLocation(tX, y + (height- lowerLimit.getHeight() - upperLimit.getHeight() - 3) / 2);
			// The limits are stacked with a 3 px gap and the pair is centred in the height. For
			// example, height 32 and two 10 px limits put the upper limit at y + 4.5 and the lower
			// one at y + 17.5.
			lowerLimit.setLocation(tX, upperLimit.getY()+ upperLimit.getHeight() + 3);
			// 设置第二个盒子的位置
			if(upperLimit.getWidth( ) > lowerLimit.getWidth( ))
			{
				tX += upperLimit.getWidth( ) + 2;
			}
			else
			{
				tX += lowerLimit.getWidth( ) + 2;
			}
			// The body starts 2 px after the wider limit and is centred vertically in the box.
			body.setLocation( tX,y + (getHeight() - body.getHeight()) / 2);
		}
		else
		{
			g.drawText("∏", (int)(tX), (int)y +15+( (int)(height - 21) / 2), mPaint);
			tX += 17;
			// 设置两个下标的位置	
			upperLimit.setLocation(tX, y + (height- lowerLimit.getHeight() - upperLimit.getHeight() - 3) / 2);
			lowerLimit.setLocation(tX, upperLimit.getY()+ upperLimit.getHeight() + 3);
			// 设置第二个盒子的位置
			if(upperLimit.getWidth( ) > lowerLimit.getWidth( ))
			{
				tX += upperLimit.getWidth( ) + 2;
			}
			else
			{
				tX += lowerLimit.getWidth( ) + 2;
			}
			body.setLocation( tX,y + (getHeight() - body.getHeight()) / 2);
		}
		
		// 对上下标进行绘制
		upperLimit.paint(g);
		lowerLimit.paint(g);

		body.paint(g);
	}

	/**
	 * The spacing mirrors the paint offsets. Each limit's horizontal space is the body width plus
	 * the symbol advance, and its vertical space is the other limit's height plus the 3 px gap.
	 * For example, at scale 2 with limits 12 and 8 wide, the body's hspace is 12 + 24 = 36.
	 */
	public void setSpace() 
	{
		if(handle.getScale() == 2) {
	 
		// 上标的左空和下空、下标的左空和上空
			upperLimit.setHspace( body.getWidth() + 21);
			upperLimit.setVspace( lowerLimit.getHeight() + 3 );		
			
			lowerLimit.setHspace( body.getWidth() + 21);
			lowerLimit.setVspace( upperLimit.getHeight() + 3);
		
			// 主体左空
			float tHspace = 0;
			if( upperLimit.getWidth() > lowerLimit.getWidth() )
			{
				tHspace = upperLimit.getWidth();
			}
			else
			{
				tHspace = lowerLimit.getWidth();
			}
			body.setHspace ( tHspace + 24);
		}
		else
		{
			// 上标的左空和下空、下标的左空和上空
			upperLimit.setHspace( body.getWidth() + 17);
			upperLimit.setVspace( lowerLimit.getHeight() + 3 );		
			
			lowerLimit.setHspace( body.getWidth() + 17);
			lowerLimit.setVspace( upperLimit.getHeight() + 3);
		
			// 主体左空
			float tHspace = 0;
			if( upperLimit.getWidth() > lowerLimit.getWidth() )
			{
				tHspace = upperLimit.getWidth();
			}
			else
			{
				tHspace = lowerLimit.getWidth();
			}
			body.setHspace ( tHspace + 17);
		}

		// The space above and below grows with the upper and lower limit heights.
		setOverh(upperLimit.getHeight() + 2);
		setUnderh( lowerLimit.getHeight() + 1 );		
	}	
	   
	/**
	 * The root's child 1 is expected to hold the body content, and child 0 must have at least
	 * three children: index 2 goes to the upper limit and index 1 to the lower one. If a list is
	 * shorter, NodeList.item returns null and the following getChildNodes call throws.
	 */
	public void allotMathML_to_children( Node MathMLRoot )
	{		
		NodeList tnl = MathMLRoot.getChildNodes();
		//mainChild,已是子节点
		NodeList tmainNodeList = tnl.item(1).getChildNodes();
		//其他盒子
		tnl = tnl.item(0).getChildNodes();
		
		NodeList tchildNodeList1 = tnl.item(2).getChildNodes();
		NodeList tchildNodeList2 = tnl.item(1).getChildNodes();
		
		BoxBasic curChild = children.get("#001#");
		curChild.allotMathML_to_children( tchildNodeList1 );
		curChild = children.get("#002#");
		curChild.allotMathML_to_children( tchildNodeList2 );
		curChild = children.get("#003#");
		curChild.allotMathML_to_children( tmainNodeList );
	}
	
}
