/*
 * Lays out and draws a small product sign with one limit to its right, starting at half the body
 * height, and a body expression after it. The constructor sizes the box from the scale and links
 * the two children "#001#" and "#002#" east and west. setSpace reserves room from their sizes, and
 * paint draws the ∏ glyph, positions both children and paints them. allotMathML_to_children fills
 * the children from two branches of the MathML tree.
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

public class Prod2 extends SymbolBox {

	private BoxBasic lowerLimit;
	private BoxBasic body;
	private CommonPaint mPaint = null;
	/**
	 * 连乘符号,小型的
	 * ∏
	 */
	public Prod2(HandleMathML handle){
		super(handle);
		
		int scale = handle.getScale();
		// Scale 2 gives 40 by 23. Scale 1 is overridden to 19.5 by 11.5 instead of 20 by 11.5.
		float w = 20 * scale;
		float h = 11.5f * scale;
		
		if(scale == 1) {
			w = 19.5f;
			h = 11.5f;
		}
		
		setSize( w, h );
		setminiSize( w, h );
		addBox();
		resize();		
		mainChild = body;
				
		lowerLimit.setEast( body  );
		body.setWest( lowerLimit  );	
		
		mPaint = new CommonPaint();
	}		
	
	public void addBox() {	
		// 兄弟盒，下标
		lowerLimit = BoxBasic.createSmallBox(handle);
		
		lowerLimit.setID("#001#");
		lowerLimit.setParent(this);
		children.put( lowerLimit.getID(),  lowerLimit);

		// 兄弟盒，式子，第二个
		body = BoxBasic.createStandardBox(handle);
		
		body.setID("#002#");
		body.setParent(this);
		children.put( body.getID(),  body);	
	}
    
	public void paint(Canvas g) {
		super.paint(g);
		
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		
		// 先画出左边的符号
		float tX = x + 1;
		// Both branches draw the glyph at the same baseline, half the body height plus 10 below y.
		// Only the horizontal advance differs: 23 px at scale 2 and 16 px otherwise.
		if(handle.getScale() == 2) {
			g.drawText("∏", tX, y + body.getHeight() / 2 + 10, mPaint);
			tX += 23;
			// 设置下标的位置	
			lowerLimit.setLocation( tX,y + body.getHeight() / 2 );
			// 设置第二个盒子的位置
			tX += lowerLimit.getWidth() + 2;
			// The body's top aligns with the box's top, so the limit, which starts at half the
			// body height, sits beside the lower half of the body.
			body.setLocation( tX,y );
		} 
		else { 
			g.drawText("∏", tX, y + body.getHeight() / 2 + 10, mPaint);
			tX += 16;
			// 设置下标的位置	
			lowerLimit.setLocation( tX,y + body.getHeight() / 2 );
			// 设置第二个盒子的位置
			tX += lowerLimit.getWidth() + 2;
			body.setLocation( tX,y );
		}	

		// 对下标进行绘制
		lowerLimit.paint(g);
		body.paint(g);
	}

	public void setSpace() 
	{
		float tHspace = 0;
		if(handle.getScale() == 2) {
			tHspace = 25;
		} else {
			tHspace = 18;
		}
		
		// 下标的左空和下空
		lowerLimit.setHspace( body.getWidth() + tHspace );
		// The limit's vertical space equals half the body height, matching its offset in paint.
		lowerLimit.setVspace( body.getHeight() / 2 );		

		// 主体左空
		body.setHspace( lowerLimit.getWidth() + tHspace );

		// 上空
		setOverh( body.getHeight() / 2 );		
		// 下空
		if( lowerLimit.getHeight() > body.getHeight() / 2 )
		{
			// The space below is the larger of the limit height and half the body height. For
			// example, a body 20 high and a limit 12 high give overh 10 and underh 12.
			setUnderh( lowerLimit.getHeight() );	
		}
		else
		{
			setUnderh( body.getHeight() / 2  );	
		}		
	}

	public void allotMathML_to_children( Node MathMLRoot )
	{			
		NodeList tmainNodeList = null;
		NodeList tchildNodeList2 = null;
		// The nodes under the first child's last child go to "#001#", the lower limit. The nodes
		// under the root's last child go to "#002#", the body.
		tmainNodeList = MathMLRoot.getFirstChild().getLastChild().getChildNodes();
		tchildNodeList2 =  MathMLRoot.getLastChild().getChildNodes();	
		
		BoxBasic curChild = children.get("#001#");		
		curChild.allotMathML_to_children( tmainNodeList );
		
		curChild = children.get("#002#");
		curChild.allotMathML_to_children(tchildNodeList2);	
	}
}
