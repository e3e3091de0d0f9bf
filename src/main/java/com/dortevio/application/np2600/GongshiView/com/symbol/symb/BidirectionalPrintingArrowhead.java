/*
 * Draws a double-headed arrow above one standard content box "#1#". The constructor sets a minimum
 * size of 5 by 14 times the scale and creates the child. paint puts the child 8 below this box's
 * top and draws the arrow in the band above it. setSpace sets the same vertical gap of 8 that
 * paint uses, and the templet array pairs the content's mrow with a default second templet.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * 向量效果一
 */
public class BidirectionalPrintingArrowhead extends SymbolBox
{

    private Box contentBox;// 内容
    private Paint mPaint = null;
 
    public BidirectionalPrintingArrowhead(Handle h)
    {
    	super(h); 
        int offset = handle.getScale();
        // At scale 2 this is 10 by 28.
        float w = 5 * offset;// 公式块初始宽度
        float he = 14 * offset;// 公式块初始高度
        
        super.setSize(w,he);
        
        super.setminiSize(w,he);
        
        addBox();
   
        resize();
        
        mainChild = contentBox;
        
        mPaint = new Paint();
    }

    /**
     * 添加盒子
     */
    public void addBox()
    {

        contentBox = Box.createStandardBox(handle);
        contentBox.setID("#1#");
        contentBox.setParent(this);
        children.put(contentBox.getID(), contentBox);
    }


    /**
     * 绘制 箭头符号
     */
    public void paint(Canvas g)
    {
    	super.paint(g);
        // The content is painted first; the arrow uses only its width, which does not depend on
        // where the content is placed.
        contentBox.setLocation(x,y + 8);
        contentBox.paint(g);
        
        // The shaft lies at y+3 across the full content width. Each end gets two barbs running 4
        // inward, one up to y+1 and one down to y+6.
        g.drawLine(x,y + 3,x + contentBox.getWidth(),y + 3, mPaint);
        g.drawLine(x + contentBox.getWidth(),y + 3,x + contentBox.getWidth() -4,y + 1, mPaint);
        g.drawLine(x,y + 3,x + 4,y + 1, mPaint);
        g.drawLine(x,y + 3,x + 4,y + 6, mPaint);
        g.drawLine(x + contentBox.getWidth(),y + 3,x + contentBox.getWidth() -4,y + 6, mPaint);
    }

    /**
     * 设置位置
     */
    public void setSpace()
    {
        contentBox.setHspace(0);
        // The gap of 8 matches the y+8 offset in paint and leaves the top band free for the arrow.
        contentBox.setVspace(8);
    }

    /**
     * unicode字符对应的mathml
     */
    public MathMLParseTemplet[] getMathMLParseTemplet()
    {
        MathMLParseTemplet[] t = new MathMLParseTemplet[2];
        t[0] = new MathMLParseTemplet("#1#", new String[]{"mrow"});
        t[1] = new MathMLParseTemplet();
        return t;
    }
}
