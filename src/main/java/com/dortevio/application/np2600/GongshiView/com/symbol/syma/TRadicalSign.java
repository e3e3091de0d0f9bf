/*
 * Draws a square root around one standard content box "#1#". The constructor sizes the box from
 * the handle's scale, creates the child and makes it the main child. paint pins the child to the
 * bottom-right corner of this box before it draws the sign from the child's position. The sign has
 * the same shape as the root with an index, and setSpace reserves the matching room.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * 平方根的开方符号
 */
public class TRadicalSign extends SymbolBox
{
    private Box contentBox;//被开方式    
	private Paint mPaint = null;

    public TRadicalSign(Handle h)
    {
    	super(h);
      
        // The scaled sizes below follow these fixed 27s; at scale 2 both give 27, since 13.5 times
        // 2 is 27.
        super.setSize(27.0F,27.0F);
        
        super.setminiSize(27.0F,27.0F);
        
        int offset = handle.getScale();
        float w = 13.5F * offset;// 公式块初始宽度
        float he = 13.5F * offset;// 公式块初始高度
        
        super.setSize(w,he);
        
        super.setminiSize(w,he);
        
        addBox();
   
        resize();
        
        mainChild = contentBox;
        
        mPaint = new Paint();

    }
    

    public void addBox()
    {

        // 被开方式
        contentBox = Box.createStandardBox(handle);
        contentBox.setID("#1#");
        contentBox.setParent(this);
        children.put(contentBox.getID(), contentBox);

    }

    /**
     * 绘制开方符号
     * 先绘制被开方式
     * 然后绘制根号
     */
    public void paint(Canvas g) 
    {
    	super.paint(g);
    	// The casts truncate, so a fractional width or height loses its fraction before the
    	// content is placed.
    	int xx = (int)width;
    	int yy = (int)height;
               
        // 计算被开方式的确切位置
	    float sw = contentBox.getWidth();
	    // The content's bottom-right corner sits 1 inside this box's bottom-right corner.
	    float sx = x + xx - 1 - sw;
		float sh = contentBox.getHeight();
		float sy = y + yy - 1 - sh;
		contentBox.setLocation(sx, sy);
	    contentBox.paint(g);
        
		// The bar runs 5 above the content, a stroke goes down to this box's bottom edge 7 left of
		// sx, then rises to 1 above the content's middle, and a tick ends 15 left of sx.
		g.drawLine(sx, sy - 5, sx + sw, sy - 5, mPaint);
		g.drawLine(sx, sy - 5, sx - 7, y + yy, mPaint);
		g.drawLine(sx - 7, y + yy, sx - 13, sy + sh/2 - 1, mPaint);
		g.drawLine(sx - 13, sy + sh/2 - 1, sx - 15, sy + sh/2 + 2, mPaint);
        
    }

    /**
     * 设置空隙，为绘制做准备
     */
    public void setSpace() 
    {
    	// In paint the sign reaches 15 left of the content and 5 above it, inside these 17 and 7.
    	contentBox.setHspace(17);
    	contentBox.setVspace(7);
    }  
    
    public MathMLParseTemplet[] getMathMLParseTemplet()
    {
    	MathMLParseTemplet[] t = new MathMLParseTemplet[1];
    	t[0] = new MathMLParseTemplet("#1#", new String[]{"mrow"});
    	return t;
    	
    }
}
