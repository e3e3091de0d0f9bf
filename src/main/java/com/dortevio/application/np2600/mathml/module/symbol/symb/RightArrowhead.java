/*
 * Draws a right-pointing arrow over one standard box. paint draws a shaft as wide as the box, adds
 * two short head strokes at its right end, and places the box 8 units below the top. setSpace
 * counts that 8-unit offset in the height above the baseline. Of the two parse templates, only the
 * first maps to the box.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <p>Description: 以右为标记的箭头</p>
 */
public class RightArrowhead extends SymbolBox {
	private CommonPaint mPaint = null;
	private BoxBasic arrowBox;

	public RightArrowhead(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float tempWidth = 5 * scale;
        float tempHeight = 14 * scale;
		this.setSize(tempWidth, tempHeight);
		this.setminiSize(tempWidth, tempHeight);
		this.addBox();
		this.resize();
		mainChild = arrowBox;
		mPaint = new CommonPaint();
	}

	//增加参数框
	@Override
	public void addBox() {
		arrowBox = BoxBasic.createStandardBox(handle);
		arrowBox.setID("#001#");
		arrowBox.setParent(this);
		children.put(arrowBox.getID(), arrowBox);
	}

	//打印，对字符自定义位置打印即可。
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		// The shaft runs along y+3. Both head strokes start at its right end and reach 4 units
		// back, one up to y+1 and one down to y+6.
		g.drawLine(x, y + 3, x + arrowBox.getWidth(), y + 3, mPaint);
		g.drawLine(x + arrowBox.getWidth(), y + 3, x + arrowBox.getWidth() -4, y + 1, mPaint);
		g.drawLine(x + arrowBox.getWidth(), y + 3, x + arrowBox.getWidth() -4, y + 6, mPaint);
		//计算底数的位置并打印
		arrowBox.setLocation(x, (y + 8));
		arrowBox.paint(g);
	}

	@Override
	public void setSpace() {
		arrowBox.setHspace(0);
		arrowBox.setVspace(8);
		// For a box 20 high, overh is 18 and underh is 10, so the baseline runs through the middle
		// of the box.
		setOverh(arrowBox.getHeight()/2 + 8);
		setUnderh(arrowBox.getHeight()/2);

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
