/*
 * Builds and draws a root with an index. The constructor creates two child boxes, a small index
 * "#1#" and a standard radicand "#2#", and links them as neighbours. paint pins the radicand to
 * the bottom-right corner of this box, draws the sign from the radicand's position, and then
 * places the index relative to the sign, so the child sizes must be current before paint runs.
 * setSpace reserves room for the sign around each child, and getMathMLParseTemplet maps both
 * children to mrow contents.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * 开方符号
 */
public class RadicalSign extends SymbolBox
{
	/**
	 * Both fields stay null until addBox runs, so the constructor calls it before it sets
	 * mainChild and the neighbour links.
	 */
	private Box indexBox, radicandBox; //被开方根指数、被开方式
	private Paint mPaint = null;

    public RadicalSign(Handle h)
    {
    	super(h);
      
        int offset = handle.getScale();
        // 13.5 times the scale: at scale 2 this is 27 by 27.
        float w = 13.5F * offset;// 公式块初始宽度
        float he = 13.5F * offset;// 公式块初始高度
        
        super.setSize(w,he);
        
        super.setminiSize(w,he);
        
        addBox();
   
        resize();
        
        mainChild = radicandBox;

        // 指数与被开方式互为左右邻居
        indexBox.setEast(radicandBox);
        radicandBox.setWest(indexBox);
        
        mPaint = new Paint();
       
    }
    

    public void addBox()
    {
        // 指数
    	indexBox = Box.createSmallBox(handle);
    	indexBox.setID("#1#");
    	indexBox.setParent(this);
        children.put(indexBox.getID(), indexBox);

        // 被开方式
        radicandBox = Box.createStandardBox(handle);
        radicandBox.setID("#2#");
        radicandBox.setParent(this);
        children.put(radicandBox.getID(),radicandBox);

    }

    /**
     * 绘制开方符号
     * 先绘制被开方式
     * 然后绘制指数
     */
    public void paint(Canvas g) 
    {
    	super.paint(g);
    	
    	// Width and height are truncated to int here, so a fractional size loses its fraction
    	// before positioning.
    	int xx = (int)width;
    	int yy = (int)height;
        
        // 计算被开方式的确切位置
	    float sw = radicandBox.getWidth();
	    // With x 0, a width of 60 and a radicand 40 wide, sx is 19, so the radicand's right edge
	    // sits 1 inside this box.
	    float sx = x + xx - 1 - sw;
		float sh = radicandBox.getHeight();
		float sy = y + yy - 1 - sh;
		radicandBox.setLocation(sx, sy);
	    radicandBox.paint(g);
        
		// The bar runs 5 above the radicand, then a stroke goes down to this box's bottom edge 7
		// left of sx, back up to 1 above the radicand's middle, and a short tick ends 15 left of
		// sx.
		g.drawLine(sx, sy - 5, sx + sw, sy - 5, mPaint);
		g.drawLine(sx, sy - 5, sx - 7, y + yy, mPaint);
		g.drawLine(sx - 7, y + yy, sx - 13, sy + sh/2 - 1, mPaint);
		g.drawLine(sx - 13, sy + (sh/2 - 1), sx - 15, sy + sh/2 + 2, mPaint);
        
        // 计算指数的确切位置
        float mw = indexBox.getWidth();
	    float mh = indexBox.getHeight();
	    // The index ends 8 left of the radicand, and its bottom sits 3 above the radicand's
	    // midline.
	    float mx = sx - 8 - mw;
	    float my = sy + sh/2 - 3 - mh;
	    
	    indexBox.setLocation(mx, my);
        indexBox.paint(g);

    }

    /**
     * 设置空隙，为绘制做准备
     */
    public void setSpace() 
    {
    	// In paint the sign reaches 15 left of the radicand and 5 above it, which fits inside
    	// these 17 and 7.
    	radicandBox.setHspace(17);
    	radicandBox.setVspace(7);
    	// The index's horizontal space grows with the radicand: a radicand 40 wide gives 51.
    	indexBox.setHspace(11 + radicandBox.getWidth());
    	indexBox.setVspace(radicandBox.getHeight() / 2 + 4);
    }
   
    
    public MathMLParseTemplet[] getMathMLParseTemplet()
    {
    	MathMLParseTemplet[] t = new MathMLParseTemplet[2];
    	// The radicand "#2#" is listed before the index "#1#", so the templet order is not the
    	// child-ID order.
    	t[0] = new MathMLParseTemplet("#2#", new String[]{"mrow"});
    	t[1] = new MathMLParseTemplet("#1#", new String[]{"mrow"});
    	return t;
    	
    }
}
