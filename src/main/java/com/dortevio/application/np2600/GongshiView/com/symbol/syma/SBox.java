/*
 * Wraps a single standard content box "#1#" and draws no decoration of its own. The constructor
 * sets a minimum size scaled from the handle, creates the child and makes it the main child. paint
 * places the child at this box's own origin, and getMathMLParseTemplet chooses the MathML mapping
 * from the stored mathTag.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class SBox extends SymbolBox
{
	private Box contentBox;// 内容

    public SBox(Handle h)
    {
    	super(h);
    	
    	int offset = handle.getScale();
    	
        // At scale 2 this gives 10 by 20.
        float w = 5 * offset;// 公式块初始宽度
        float he = 10 * offset;// 公式块初始高度   
        
        super.setSize(w,he);
        
        super.setminiSize(w,he);
        
        addBox();

        // 更改最新的x,y坐标和界面的尺寸
        resize();
        
        // 设置主孩子
        mainChild = contentBox;
    }

    public void addBox()
    {
        // 内容
        contentBox = Box.createStandardBox(handle);
        contentBox.setID("#1#");
        contentBox.setParent(this);
        children.put(contentBox.getID(), contentBox);
    }

    /**
     * 绘制内容
     */
    public void paint(Canvas g)
    {
    	super.paint(g);
        contentBox.setLocation(x,y);
        contentBox.paint(g);

    }
    
    public MathMLParseTemplet[] getMathMLParseTemplet()
    {
    	
    	MathMLParseTemplet[] t = null;
    	
    	// Only this exact string, an empty mrow inside mstyle, maps the content to an mrow. Any
    	// other tag gets a templet with an empty tag list and the byte -1.
    	if(mathTag.equals("<mstyle><mrow></mrow></mstyle>"))
    	{
    		t = new MathMLParseTemplet[1];
	        t[0] = new MathMLParseTemplet("#1#",new String[]{"mrow"});
    	}
    	else
    	{
			t = new MathMLParseTemplet[1];
			t[0] = new MathMLParseTemplet("#1#",new String[]{}, (byte)-1);
    	}
        return t;
    }
}
