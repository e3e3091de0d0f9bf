/*
 * Lays out and draws a summation sign with only an upper limit above it and a lower limit below
 * it, both centred on the glyph, and no body box. The constructor sizes the box by scale, creates
 * "#001#" and "#002#", makes the upper limit the main child and links the two north and south.
 * setSpace reserves column and vertical room from the font size and the limits. paint draws the
 * glyph, places both limits and paints them. getMathMLParseTemplet supplies this box's own
 * template list.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class SumLeft extends SymbolBox {
	
	private BoxBasic upperLimit;
	private BoxBasic lowerLimit;
	private CommonPaint mPaint = null;
	/**
	 * 连加，左上下标
	 * 例如公式
	 *          i=k      
	 *          ∑
	 *        i=0         
	 */
	public SumLeft(HandleMathML handle) {
		super(handle);
		
		// This default size covers scales other than 1 and 2.
		float symbolWidth = 30;
		float symbolHeight = 70;
		
		if(handle.getScale() == 1) {
			symbolWidth = 10;
			symbolHeight = 35;
		} else if(handle.getScale() == 2) {
			symbolWidth = 15;
			symbolHeight = 50;
		}
		
		setSize( symbolWidth, symbolHeight );
		setminiSize( symbolWidth, symbolHeight );
		
		addBox();
		resize();		
		
		// With no body, the upper limit serves as the main child.
		mainChild = upperLimit;
		
		//只有上下关系
		upperLimit.setSouth( lowerLimit );
		lowerLimit.setNorth( upperLimit );
		
		mPaint = new CommonPaint();
	}
	
	public void addBox() {
		// 兄弟盒，上标，第一个
		upperLimit = BoxBasic.createSmallBox(handle);
		
		upperLimit.setID("#001#");
		upperLimit.setParent(this);
		children.put( upperLimit.getID(),  upperLimit);
		
		// 兄弟盒，下标
		lowerLimit = BoxBasic.createSmallBox(handle);		
		lowerLimit.setID("#002#");
		lowerLimit.setParent(this);
		children.put( lowerLimit.getID(),  lowerLimit);	
	}

	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		
		float mWidth = mPaint.measureText("∑");
		float mBoxWidth = (upperLimit.getWidth() > lowerLimit.getWidth() ? upperLimit.getWidth() : lowerLimit.getWidth()); 
		// The column is as wide as the wider of the two limits or the measured glyph. The glyph is
		// shifted to the centre only when a limit is wider than it.
		if(mBoxWidth > mWidth){
			g.drawText("∑", x + (mBoxWidth - mWidth) / 2, y + upperLimit.getHeight()+ mPaint.getTextSize()-5,mPaint);
		}else{
			mBoxWidth = mWidth;
			g.drawText("∑", x, y + upperLimit.getHeight()+ mPaint.getTextSize()-5,mPaint);
		}
		
		// 设置上下标的位置
		upperLimit.setLocation(x + (mBoxWidth - upperLimit.getWidth()) / 2, y);
		// The lower limit sits 2 px lower than in Sum, and setSpace adds the same 2 px below.
		lowerLimit.setLocation(x + (mBoxWidth - lowerLimit.getWidth()) / 2, y + upperLimit.getHeight() + mPaint.getTextSize()+2);
	
		// 对上下标进行绘制
		upperLimit.paint(g);
		lowerLimit.paint(g);
		
	}

	public void setSpace() 
	{
		// The horizontal space only fills out the column, since nothing lies to the right. For
		// example, font size 20 and limits 12 and 8 wide give hspace 8 and 12.
		float tBoxWidht = (upperLimit.getWidth() > lowerLimit.getWidth() ? upperLimit.getWidth() : lowerLimit.getWidth()); 
		float tSymbolHeight = InputFont.getSymbolFontSize(handle) ; 
		float tWidth = (tBoxWidht > tSymbolHeight ? tBoxWidht : tSymbolHeight); 
		
		// 左空和下空
		upperLimit.setHspace( tWidth - upperLimit.getWidth());
		// The upper limit's vertical space covers the glyph, and the lower limit's covers the
		// upper limit plus the glyph.
		upperLimit.setVspace( tSymbolHeight);
		
		lowerLimit.setHspace( tWidth - lowerLimit.getWidth());
		lowerLimit.setVspace( upperLimit.getHeight()+tSymbolHeight );
		
		setOverh(upperLimit.getHeight() + tSymbolHeight / 2);
		setUnderh(lowerLimit.getHeight() + tSymbolHeight / 2 + 2 );
	}
	     // 重新定义模板
		public MathMLParseTemplet [] getMathMLParseTemplet( )
		{
			// The list has an empty first entry, then the lower limit "#002#" listed before the
			// upper limit "#001#", each with "mrow".
			MathMLParseTemplet [] templet =  new MathMLParseTemplet []
			{
				//第一个是标签
				new MathMLParseTemplet(),
				//第二个是#box模块
				new MathMLParseTemplet("#002#", new String[]{"mrow"}),
				new MathMLParseTemplet("#001#", new String[]{"mrow"})
				 
			};
			return templet;
		}
}
