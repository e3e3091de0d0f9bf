/*
 * Draws a flat hat above one standard content box "#1#": a line at y+4 with a small peak at the
 * middle and short downturned ends. The content is then placed 8 below this box's top. The
 * constructor sets a minimum size of 5 by 14 times the scale and creates the child. setSpace
 * mirrors the gap of 8, and the templet array pairs the content's mrow with a default second
 * templet.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * 向量效果五
 */
public class HaidArc extends SymbolBox
{

    private Box contentBox;// 内容
    private Paint mPaint = null;

    public HaidArc(Handle h)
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
     * 绘制向量符号
     */
    public void paint(Canvas g) 
    {
    	super.paint(g);

	    double tempW = (double)contentBox.getWidth();
	    // center is half the content width as a double, so an odd width puts the peak on a half
	    // pixel: a width of 21 gives 10.5.
	    double center = tempW/2;
	    
	    // The left half of the line stops 1 short of center and the right half starts 1 past it.
	    // The two peak strokes rise from y+4 to y+2, 2 to each side of center.
	    g.drawLine((float)(x + center - 1), y + 4,x + 1, y +4, mPaint);
	    g.drawLine((float)(x + center), y + 2,(float) (x + center - 2), y + 4, mPaint);
		g.drawLine((float)(x + center + 1), y + 4,(float)(x + tempW -1), y +4, mPaint);
	    g.drawLine((float)(x + center), y + 2,(float)(x + center + 2), y + 4, mPaint);
	    // The ends turn down from y+5 to y+6 at the outer edges, one pixel beyond the line ends.
	    g.drawLine(x + 1, y + 5,x, y + 6, mPaint);
	    g.drawLine((float)(x+ tempW - 1), y + 5,(float) (x + tempW), y +6, mPaint);
 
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
