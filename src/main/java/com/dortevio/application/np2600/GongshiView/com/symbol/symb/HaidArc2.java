/*
 * Draws an arc that spans the width of one standard content box "#1#", then places the content 8
 * below this box's top, where the arc ends. The constructor sets a minimum size of 5 by 14 times
 * the scale and makes the child the main child. setSpace gives the matching vertical gap of 8, and
 * the templet array pairs the content's mrow with a default second templet.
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
 * 向量效果六
 */
public class HaidArc2 extends SymbolBox
{

    private Box contentBox;// 内容
    private Paint mPaint = null;

    public HaidArc2(Handle h)
    {
    	super(h); 
        int offset = handle.getScale();
        // At scale 2 the minimum size is 10 by 28.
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
     * 先绘制弧线
     * 然后绘制内容
     */
    public void paint(Canvas g) 
    {
    	super.paint(g);
    	
        // The stroke style is set on each paint, so the arc draws as a line rather than a filled
        // half-disc.
        mPaint.setStyle(Paint.Style.STROKE);
        RectF oval = new RectF();
        // The oval spans the content width and is 16 tall; sweeping from 180 to 360 degrees draws
        // its upper half, down to y+8 where the content starts.
        oval.set(x, y, x + contentBox.getWidth(), y + 16);
        g.drawArc(oval, 180f, 180f, false, mPaint);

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
        // The gap of 8 matches the content offset in paint, which is also where the arc's lower
        // end lies.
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
