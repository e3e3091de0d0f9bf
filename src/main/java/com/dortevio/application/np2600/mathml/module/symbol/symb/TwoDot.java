/*
 * Draws two small filled squares side by side over one standard box. The squares sit near the
 * horizontal centre, and the box is placed 8 units below the top. setSpace counts that offset in
 * the height above the baseline. Of the two parse templates, only the first maps to the box.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <p>Description: 上方两点</p>
 */
public class TwoDot extends SymbolBox {
	private CommonPaint mPaint = null;
	private BoxBasic dotBox;

	public TwoDot(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float tempWidth = 5 * scale;
        float tempHeight = 14 * scale;
		this.setSize(tempWidth, tempHeight);
		this.setminiSize(tempWidth, tempHeight);
		this.addBox();
		this.resize();
		mainChild = dotBox;

        mPaint = new CommonPaint();
	}

	//增加参数框
	@Override
	public void addBox() {
		dotBox = BoxBasic.createStandardBox(handle);
		dotBox.setID("#001#");
		dotBox.setParent(this);
		children.put(dotBox.getID(), dotBox);
	}

	//打印，用两个圆点代替
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setStyle(CommonPaint.CommonStyle.FILL);
	    // Each dot is 2 by 2 and spans y+3 to y+5. For a box 20 wide, the left dot starts at 8.5
	    // and the right at 11.5, so they are 3 units apart on either side of the centre.
	    g.drawRect(x + (dotBox.getWidth()-3)/2, y + 3, x + (dotBox.getWidth()-3)/2 + 2, y + 5, mPaint);
	    g.drawRect(x + (dotBox.getWidth()+3)/2, y + 3, x + (dotBox.getWidth()+3)/2 + 2, y + 5, mPaint);
		//计算底数的位置并打印
		dotBox.setLocation(x, (y + 8));
		dotBox.paint(g);
	}

	@Override
	public void setSpace() {
		dotBox.setHspace(0);
		dotBox.setVspace(8);
		// For a box 20 high, overh is 18 and underh is 10, so the baseline runs through the middle
		// of the box.
		setOverh(dotBox.getHeight()/2 + 8);
		setUnderh(dotBox.getHeight()/2);

	}

	//获得对应MathML可解析模板
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet mathMLParseTemplets[] = new MathMLParseTemplet[2];
		mathMLParseTemplets[0] = new MathMLParseTemplet("#001#", new String[] { "mrow" });
		// The second template names no slot.
		mathMLParseTemplets[1] = new MathMLParseTemplet();
		return mathMLParseTemplets;
	}

}
