/*
 * The protected constructor lets subclasses swap the middle operator string and the width reserved
 * for it. The public constructor uses a centred dot 7 units wide. paint recomputes the glyph
 * baselines and the box position from the current height. setSpace reports to the box the
 * horizontal room the glyphs take. The box is registered under "#001#", the ID the parse template
 * names.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;
import com.dortevio.application.np2600.mathml.font.InputFont;

/**
 * The ▽ glyph, then a dot, then one standard box centred vertically in this symbol's height. Nabla
 * and NablaTimes draw another operator (or none) in the dot's place.
 */
public class NablaSdot extends SymbolBox {
	
	private BoxBasic innerBox;
	private CommonPaint mPaint = null;
	private String operator;
	private float operatorWidth;
	
	public NablaSdot(HandleMathML handle) {
		this(handle, "·", 7);
	}

	protected NablaSdot(HandleMathML handle, String operator, float operatorWidth) {
		super(handle);
		this.operator = operator;
		this.operatorWidth = operatorWidth;
		// Scale 1 uses 22 by 10. Every other scale, including 3, uses 46 by 20.
		float width = 46f;
		float height = 20f;
		if(handle.getScale() ==1){
			width = 22f;
			height = 10f;
		}
		
		setSize(width, height);
		setminiSize(width, height);
		addBox();
		resize();
		mainChild = innerBox;
		mPaint = new CommonPaint();
	}
	
	@Override
	public void addBox() {
		innerBox = BoxBasic.createStandardBox(handle);
		innerBox.setID("#001#");
		innerBox.setParent(this);
		children.put(innerBox.getID(), innerBox);
	}
	
	@Override
	public void paint(Canvas g) {
		super.paint(g);
		mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		float startx = x + 1;
		// Scales 2 and 3 use the same offsets, but scale 2 truncates coordinates to whole pixels
		// first. At scale 2 with height 20, (20 − 15) / 2 truncates to 2, so the ▽ baseline is y +
		// 19 and the operator's baseline is y + 18.
		if (handle.getScale() == 2) {
			g.drawText("▽", (int)startx, (int)y + 17 + (int)(height - 15) / 2, mPaint);
			startx += 18;
			g.drawText(operator, (int)startx, (int)y + 16 + (int)(height - 15) / 2, mPaint);
			// With the default dot at scale 2, the box starts at x + 1 + 18 + 7 = x + 26.
			startx += operatorWidth;
			innerBox.setLocation(startx, y + (height - innerBox.getHeight()) / 2);
		}else if(handle.getScale() == 3){
			g.drawText("▽", startx, y + 17 + (height - 15) / 2, mPaint);
			startx += 18;
			g.drawText(operator, startx, y + 16 + (height - 15) / 2, mPaint);
			startx += operatorWidth;
			innerBox.setLocation(startx, y + (height - innerBox.getHeight()) / 2);
			innerBox.paint(g);
		} else {
			// Other scales centre with 12 instead of 15 and step 13 past the ▽.
			g.drawText("▽", (int)startx, (int)y + 14 + (int)(height - 12) / 2, mPaint);
			startx += 13;
			g.drawText(operator, (int)startx, (int)y + 13 + (int)(height - 12) / 2, mPaint);
			startx += operatorWidth;
			innerBox.setLocation(startx, y + (height - innerBox.getHeight()) / 2);
		}
		innerBox.paint(g);
	}
	
	@Override
	public void setSpace() {
		// Scale 2 reserves 15 plus the operator width, and other scales reserve 10 plus it. For
		// the default dot at scale 2 that is 22.
		if(handle.getScale() ==2){
			innerBox.setHspace(15 + operatorWidth);
		}else{
			innerBox.setHspace(10 + operatorWidth);
		}
		innerBox.setVspace(0);
	}
	
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		// A single template entry, bound to the "#001#" box with the tag "mo".
		return new MathMLParseTemplet[] { new MathMLParseTemplet("#001#",
				new String[] {}, (byte) -1, "mo", null,
				new String[] {
			}) };
	}
}
