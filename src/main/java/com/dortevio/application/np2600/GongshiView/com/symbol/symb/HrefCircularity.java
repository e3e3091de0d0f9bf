/*
 * Draws a wide inverted V above one standard content box "#1#", with its apex over the middle of
 * the content, then places the content 8 below this box's top. The constructor sets a minimum size
 * of 5 by 14 times the scale and makes the child the main child. setSpace sets the matching gap of
 * 8, and the templet array pairs the content's mrow with a default second templet.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * 向量效果八
 */
public class HrefCircularity extends SymbolBox
{
	
	private Box contentBox;// 内容
	private Paint mPaint = null;

    public HrefCircularity(Handle h)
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
     * 先绘制尖角符号
     * 然后绘制内容
     */
    public void paint(Canvas g) 
    {
    	super.paint(g);
    	
		// Content 20 wide gives a center of 10, so both strokes start at (x+10, y+1) and end at
		// the outer edges, x and x+20, at y+4.
		double tempW = (double)contentBox.getWidth();
		double center = tempW/2;
		
		g.drawLine((float)(x + center), y + 1,x, y + 4, mPaint);
		g.drawLine((float)(x + center), y + 1,(float)(x + tempW), y +4, mPaint);

		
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
