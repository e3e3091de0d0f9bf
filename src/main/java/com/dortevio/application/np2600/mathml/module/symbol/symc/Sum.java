/*
 * Lays out and draws a summation sign with an upper limit centred above it, a lower limit centred
 * below it and a body expression to its right. The constructor sizes the box by scale, creates
 * children "#001#" to "#003#" and links them, with the body pointing north to the upper limit and
 * south to the lower one. setSpace estimates the symbol size from the font size, while paint
 * measures the glyph, places all three children around it and paints them. allotMathML_to_children
 * gives the body a "munderover" template and then hands the body and the limits their parts of the
 * tree.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Sum extends SymbolBox {

	private BoxBasic upperLimit;
	private BoxBasic lowerLimit;
	private BoxBasic body;
	private CommonPaint mPaint = null;
	/**
	 * 连加，带上标，下标和主体
	 * 例如公式
	 *          i=k      
     *          ∑ 3x2-5x+2
     *        i=0         
	 */
	public Sum(HandleMathML handle){		
		super(handle);
		
		// This default size applies to scales other than 1 and 2.
		float width = 30;
		float height = 70;
		if(handle.getScale() == 1) {
			width = 10;
			height = 35;
		} else if(handle.getScale() == 2) {
			width = 15;
			height = 50;
		}
		
		setSize( width, height );
		setminiSize( width, height );
		
		addBox();
		resize();		
		
		mainChild = body;
		
		//上下标盒模型的范围
		upperLimit.setSouth( lowerLimit );
		//上标与式子的范围
		upperLimit.setEast( body );
		//下标与式子的范围
		lowerLimit.setNorth( upperLimit );
		lowerLimit.setEast( body );
		//式子的范围
		body.setWest( upperLimit );
		body.setSouth( lowerLimit );
		body.setNorth( upperLimit );
		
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
		
		// 兄弟盒，式子，第二个
		body = BoxBasic.createStandardBox(handle);
		
		body.setID("#003#");
		body.setParent(this);
		children.put( body.getID(),  body);	
	}

	public void paint(Canvas g) {
		super.paint(g);
		
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		
		// The symbol column is as wide as the wider of the two limits or the measured glyph. For
		// example, limits 30 and 20 wide with a 24 px glyph give a 30 px column, with the glyph
		// drawn 3 px in from x.
		float mWidth = mPaint.measureText("∑");
		//获取上下标的最大宽度
		float mBoxWidth = (upperLimit.getWidth() > lowerLimit.getWidth() ? upperLimit.getWidth() : lowerLimit.getWidth()); 
		//画连加符号
		if(mBoxWidth > mWidth){
			g.drawText("∑", x + (mBoxWidth - mWidth) / 2, y + upperLimit.getHeight()+ mPaint.getTextSize()-5,mPaint);
		}else{
			mBoxWidth = mWidth;
			g.drawText("∑", x, y + upperLimit.getHeight()+ mPaint.getTextSize()-5,mPaint);
		}
		//设置上下标的位置
		upperLimit.setLocation(x + (mBoxWidth - upperLimit.getWidth()) / 2, y);
		// The lower limit starts one text size below the bottom of the upper limit. In the example
		// above it sits at x + 5 and the upper limit at x + 0.
		lowerLimit.setLocation(x + (mBoxWidth - lowerLimit.getWidth()) / 2, y + upperLimit.getHeight() + mPaint.getTextSize());
		
		// The body starts right of the column and is centred on the glyph band that begins under
		// the upper limit.
		body.setLocation( x + mBoxWidth  , y + upperLimit.getHeight()+ (mPaint.getTextSize()-body.getHeight())/2);
		
		// 对上下标进行绘制
		upperLimit.paint(g);
		lowerLimit.paint(g);
		
		body.paint(g);
	}

	public void setSpace() 
	{
		// Here the font size stands in for both the glyph's height and its width, whereas paint
		// measures the glyph. The horizontal spaces fill out the column width and then add the
		// body width.
		float tBoxWidht = (upperLimit.getWidth() > lowerLimit.getWidth() ? upperLimit.getWidth() : lowerLimit.getWidth()); 
		float tSymbolHeight = InputFont.getSymbolFontSize(handle) ; 
		float tWidth = (tBoxWidht > tSymbolHeight ? tBoxWidht : tSymbolHeight); 
		// 上标的左空和下空、下标的左空和上空
		upperLimit.setHspace( tWidth - upperLimit.getWidth() + body.getWidth());
		upperLimit.setVspace( tSymbolHeight);		
		
		lowerLimit.setHspace( tWidth - lowerLimit.getWidth() + body.getWidth());
		lowerLimit.setVspace( upperLimit.getHeight()+tSymbolHeight  );

		// 主体左空
		body.setHspace ( tWidth );

		// 上空
		setOverh(upperLimit.getHeight()+tSymbolHeight / 2);
				
		// 下空
		setUnderh(lowerLimit.getHeight()+tSymbolHeight / 2);
	}		
	
	public void allotMathML_to_children( Node MathMLRoot )
	{	
		NodeList tchilde2 = null;
		NodeList tchilde3 = null;

		NodeList tmainNode = MathMLRoot.getChildNodes();
		//上下标
		NodeList tlimitNodeList = tmainNode.item(0).getChildNodes();
		
	    // Index 2 of the first child goes to the upper limit and index 1 goes to the lower limit.
	    tchilde2 = tlimitNodeList.item(2).getChildNodes();
	    tchilde3 = tlimitNodeList.item(1).getChildNodes();		
		
		// The body's template is set before any child is filled.
		children.get("#003#").setMathMLParseTemplet(new MathMLParseTemplet("#003#", new String[]{}, "munderover", null, new String[]{}));
		//添加子节点内容
		BoxBasic curChild = children.get("#001#");		
		curChild.allotMathML_to_children( tchilde2 );
		curChild = children.get("#002#");
		curChild.allotMathML_to_children( tchilde3 );	
		//添加主体节点内容
		curChild = children.get("#003#");
		// The body receives the root's whole child list, including the first child that holds the
		// limits.
		curChild.allotMathML_to_children( tmainNode);	
	}
}
