/*
 * Lays out and draws a small summation sign with one limit centred below it and a body expression
 * to its right. The constructor sizes the box by scale and links the two children east and west.
 * setSpace reserves room using the font size as the glyph size. paint measures the glyph, places
 * the limit under it and the body beside it, and then paints both. allotMathML_to_children splits
 * the MathML tree between "#001#" and "#002#".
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

public class Sum2 extends SymbolBox {

	private BoxBasic lowerLimit;
	private BoxBasic body;
	private CommonPaint mPaint = null;
	/**
	 * 连加符号,小型的
	 * ∑
	 */
	public Sum2(HandleMathML handle){
		super(handle);
		
		int scale = handle.getScale();
		// This default size covers scales other than 1 and 2.
		float w = 30;
		float h = 52;
		if(scale == 1) {
			w = 10;
			h = 20;
		} else if(handle.getScale() == 2) {
			w = 15;
			h = 26;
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
	
	public void addBox() 
	{	
		// 兄弟盒，下标
		lowerLimit = BoxBasic.createSmallBox(handle);
		
		lowerLimit.setID("#001#");
		lowerLimit.setParent(this);
		children.put( lowerLimit.getID(), lowerLimit);

		// 兄弟盒，式子，第二个
		body = BoxBasic.createStandardBox(handle);
		
		body.setID("#002#");
		body.setParent(this);
		children.put( body.getID(),  body);	
		
	}
    
	public void paint(Canvas g) {
		super.paint(g);
		
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		float mWidth = mPaint.measureText("∑");
		
		// The column width is the larger of the limit width and the measured glyph width, and both
		// the glyph and the limit are centred in it.
		float mBoxWidth = lowerLimit.getWidth();
		if(mBoxWidth > mWidth){
			g.drawText("∑", x + (mBoxWidth - mWidth) / 2, y +mPaint.getTextSize()-5, mPaint);	
		}else{
			mBoxWidth = mWidth;
			g.drawText("∑", x, y +mPaint.getTextSize()-5, mPaint);	
		}
		
		//设置下标的位置	
		lowerLimit.setLocation( x + (mBoxWidth - lowerLimit.getWidth()) / 2,y +mPaint.getTextSize());
		// 设置第二个盒子的位置
		body.setLocation( x + mBoxWidth  ,y + (mPaint.getTextSize()-body.getHeight())/2);
		// 对下标进行绘制
		lowerLimit.paint(g);
		// The body is centred on the glyph band at the top, and its left edge is the right edge of
		// the column.
		body.paint(g);
	}

	public void setSpace() 
	{ 
		// The font size stands in for both the glyph's height and its width.
		float mWidth = InputFont.getSymbolFontSize(handle) ;	
		//取下标和连加符号的最大值
		float mBoxWidth = (lowerLimit.getWidth() > mWidth ? lowerLimit.getWidth() : mWidth); 	
		// 下标的左空和下空
		lowerLimit.setHspace( body.getWidth()+mBoxWidth - lowerLimit.getWidth());
		lowerLimit.setVspace( mWidth  );		
		
		// The body's vertical space equals the limit height, which is the room the limit takes
		// under the glyph.
		body.setVspace( lowerLimit.getHeight());
		// 上空
		if( body.getHeight() > mWidth  )
		{
			// Half of the taller of body and glyph goes above and half below, and the limit height
			// is added below. For example, font size 20, body 30 and limit 12 give overh 15 and
			// underh 27.
			setOverh( body.getHeight() / 2 );	
			// 下空
			setUnderh( body.getHeight() / 2 + lowerLimit.getHeight() );
		}
		else
		{
			setOverh( mWidth / 2 );	
			// 下空
			setUnderh( mWidth / 2 + lowerLimit.getHeight() );
		}
	}

    public void allotMathML_to_children( Node MathMLRoot )
	{
		// The nodes under the first child's last child fill "#001#", the limit. The nodes under
		// the root's last child fill "#002#", the body.
		NodeList tmainNodeList = MathMLRoot.getFirstChild().getLastChild().getChildNodes();
		NodeList tchildNodeList2 = MathMLRoot.getLastChild().getChildNodes();
		BoxBasic curChild = children.get("#001#");		
		curChild.allotMathML_to_children( tmainNodeList );
		
		curChild = children.get("#002#");
		curChild.allotMathML_to_children(tchildNodeList2);	
		
	}

}
