/*
 * Lays out an accent drawn above an expression: a small accent box sits over a standard base box.
 * The constructor sizes the box from the handle's scale, creates both slots and links them
 * north–south for navigation. paint places the accent by one of three rules chosen from its text,
 * then centres the base below it. setSpace reports the extents above and below the baseline, and
 * the parse templates send MathML children to the slots, base first.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symb;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <p>Description: 上方一个字符，如^、—、⏜</p>
 */
public class OverAChar extends SymbolBox {
	/**
	 * overBox is the small accent slot with ID "#001#"; baseBox is the standard base slot with ID
	 * "#002#".
	 */
	private BoxBasic overBox, baseBox;
	private CommonPaint mPaint = null;

	public OverAChar(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		// Minimum size grows linearly with scale, e.g. scale 2 gives 14 by 40.
		float tempWidth = 7 * scale;
        float tempHeight = 20 * scale;
		this.setSize(tempWidth, tempHeight);
		this.setminiSize(tempWidth, tempHeight);
		this.addBox();
		this.resize();
		// This comes after addBox because both slot fields are null until addBox runs.
		mainChild = baseBox;
		overBox.setSouth(baseBox);
		baseBox.setNorth(overBox);
        
        mPaint = new CommonPaint();
	}

	//增加参数框
	@Override
	public void addBox() {
		overBox = BoxBasic.createSmallBox(handle);
		overBox.setID("#001#");
		overBox.setParent(this);
		children.put(overBox.getID(), overBox);
		baseBox = BoxBasic.createStandardBox(handle);
		baseBox.setID("#002#");
		baseBox.setParent(this);
		children.put(baseBox.getID(), baseBox);
	}

	//打印，因为⏜的绘制问题，所以要单独对其进行处理
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		// The regex is a single literal character, so this branch runs only when the accent text
		// is exactly the arc character.
		if (overBox.getText().matches("\u23dc")) {
			mPaint.setStyle(CommonPaint.CommonStyle.STROKE);

            CommonRectF oval = new CommonRectF();
            oval.set(x, y, x + baseBox.getWidth(), y + baseBox.getHeight());
            // Start angle 180 and sweep 180 stroke the upper half of an oval the size of the base
            // box. The accent is then drawn 8 units lower at the left edge, not centred.
            g.drawArc(oval, 180, 180, false, mPaint); // 小弧形
			overBox.setLocation(x , y + 8);
			overBox.paint(g);
		} else if(overBox.getText().equals("\u2212@001@")){
	        overBox.setLocation(x + ((getWidth() - overBox.getWidth())/2), y + 12);
            overBox.paint(g);
		}else{
			// Any other accent is stretched sideways by twice the base width over the font size
			// and shifted left by 4 per unit. A base 30 wide at font size 20 gives a factor of 3
			// and a shift of 12.
			float scalesH = (2 * baseBox.getWidth())/mFontSize;
			overBox.setLocation(x + (getWidth() - overBox.getWidth())/2 - (4*scalesH), y);
            overBox.setTextScale(scalesH);
            overBox.setTextNeedScalesH(true);
            overBox.paint(g);
		}
		
		//计算底数的位置并打印
		baseBox.setLocation(x + (getWidth() - baseBox.getWidth())/2, (y + overBox.getHeight() + 2));
        setBaseLineFunc(this, baseBox);
		baseBox.paint(g);
	}

	@Override
	public void setSpace() {
		overBox.setHspace(0);
		overBox.setVspace(baseBox.getHeight() + 2);
		baseBox.setVspace(overBox.getHeight() + 2);
		// The 2 here matches the gap in paint, so underh is half the base plus that gap.
		setOverh(overBox.getHeight() + (baseBox.getHeight()/2));
		setUnderh((baseBox.getHeight()/2) + 2);

	}

	//获得对应MathML可解析模板
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet mathMLParseTemplets[] = new MathMLParseTemplet[2];
		// The first MathML child fills the base and the second fills the accent.
		mathMLParseTemplets[0] = new MathMLParseTemplet("#002#", new String[] { "mrow" });
		mathMLParseTemplets[1] = new MathMLParseTemplet("#001#", new String[] { "mrow" });
		return mathMLParseTemplets;
	}

}
