/*
 * Draws a wave-like stroke above one standard content box "#1#". Two quarter arcs joined by a
 * sloping line fill the top band, and the content sits 8 below this box's top. The constructor
 * sets a minimum size of 5 by 14 times the scale and creates the child. setSpace mirrors the gap
 * of 8, and the templet array pairs the content's mrow with a default second templet.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * 向量效果二
 */
public class BillowLine extends SymbolBox
{
    private Box contentBox;// 内容
    private Paint mPaint = null;

    public BillowLine(Handle h)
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
     * 绘制
     * 先绘制波浪线
     * 然后绘制内容
     */
    public void paint(Canvas g) 
    {
    	super.paint(g);
    	
    	// ty is the top of the first arc's bounding square, 2 below this box's top.
    	double ty = y + 2;
    	double tw = x + contentBox.getWidth();
    	
    	RectF rf1 = new RectF(x, (float)ty,(float)(x + 6), (float)(ty + 6));
    	RectF rf2 = new RectF((float)(tw - 6), (float)ty - 3,(float)tw ,(float)(ty + 3));
    	// The stroke style keeps the arcs as outlines rather than filled segments.
    	mPaint.setStyle(Paint.Style.STROKE);
    	
    	// With x 0 and content 30 wide, the first arc runs from (0,5) up to (3,2), and the second
    	// runs clockwise from (30,2) down to (27,5). The line then joins (3,2) to (27,5), meeting
    	// both arc ends.
    	g.drawArc(rf1, 180f, 90f, false, mPaint);
    	g.drawArc(rf2, 0f,90f, false, mPaint);
    	g.drawLine(x + 3, (float)ty, (float)(tw - 3), (float)(ty +3),mPaint);
 
    	// 设置内容的位置
        contentBox.setLocation(x,y + 8);
        contentBox.paint(g);

    }

    /**
     * 设置间隔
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
