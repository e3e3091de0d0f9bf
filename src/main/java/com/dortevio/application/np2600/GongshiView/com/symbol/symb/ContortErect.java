/*
 * Draws a prime mark near the right end of one standard content box "#1#" with the default Paint,
 * then places the content 8 below this box's top. The constructor sets a minimum size of 5 by 14
 * times the scale and creates the child. setSpace sets the matching gap of 8, and the templet
 * array pairs the content's mrow with a default second templet.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * 向量效果四
 */
public class ContortErect extends SymbolBox
{
	
    private Box contentBox;// 内容
    private Paint mPaint = null;

    public ContortErect(Handle h)
    {
    	super(h); 
        int offset = handle.getScale();
        // At scale 2 this gives 10 by 28.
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
     * 先绘制撇号
     * 然后绘制内容
     */
    public void paint(Canvas g) 
    {
    	super.paint(g);
        // The baseline depends on the handle scale: it is 12 below the top at scale 3 and 15 below
        // for every other scale, including scale 2. The mark always starts 4 left of the content's
        // right edge.
        if(handle.getScale() == 2)
        {    	
		g.drawText("\'", x + contentBox.getWidth() - 4, y + 15, mPaint);
        }
        else if(handle.getScale() == 3)
        {
    		g.drawText("\'", x + contentBox.getWidth() - 4, y + 12, mPaint);
        }
        else
        {    	
    		g.drawText("\'", x + contentBox.getWidth() - 4, y + 15, mPaint);
        }
    	  	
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
