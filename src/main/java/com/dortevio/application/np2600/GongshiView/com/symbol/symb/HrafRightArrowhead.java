/*
 * Draws a one-sided right arrow over one standard content box "#1#". A shaft at y+3 spans the
 * content width with a single barb at its right end, and the content goes 8 below this box's top.
 * The constructor sets a minimum size of 5 by 14 times the scale and creates the child. setSpace
 * sets the matching gap of 8, and the templet array pairs the content's mrow with a default second
 * templet.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

// 向量效果七
public class HrafRightArrowhead extends SymbolBox
{
    private Box contentBox;// 内容
    private Paint mPaint = null;

    public HrafRightArrowhead(Handle h)
    {
    	super(h); 
        int offset = handle.getScale();
        float w = 5 * offset;// 公式块初始宽度
        float he = 14 * offset;// 公式块初始高度
        
        super.setSize(w,he);
        
        super.setminiSize(w,he);
        
        addBox();
   
        resize();
        
        mainChild = contentBox;
        
        mPaint = new Paint();
    }

    public void addBox()
    {
        contentBox = Box.createStandardBox(handle);
        contentBox.setID("#1#");
        contentBox.setParent(this);
        children.put(contentBox.getID(), contentBox);
    }


    /**
     * 绘制 向量方式七
     */
    public void paint(Canvas g) 
    {
    	super.paint(g);
    	
		g.drawLine(x,y + 3,x + contentBox.getWidth(),y + 3, mPaint);
		// Only the upper barb is drawn, running 4 back and up to y+1, so the head has one side.
		g.drawLine(x + contentBox.getWidth(),y + 3,x + contentBox.getWidth() -4, y + 1, mPaint);
 
        // 设置内容的位置
        contentBox.setLocation(x,y + 8);
        contentBox.paint(g);

    }

    /**
     * 设置空隙
     * 设置符号的位置
     */
    public void setSpace() 
    {
        contentBox.setHspace(0);
        // The gap of 8 matches the y+8 content offset in paint.
        contentBox.setVspace(8);
    }

    public MathMLParseTemplet[] getMathMLParseTemplet()
    {
        MathMLParseTemplet[] t = new MathMLParseTemplet[2];
        t[0] = new MathMLParseTemplet("#1#", new String[]{"mrow"});
        t[1] = new MathMLParseTemplet();
        return t;
    }
}
