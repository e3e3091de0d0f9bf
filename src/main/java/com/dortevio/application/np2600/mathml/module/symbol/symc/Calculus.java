/*
 * Lays out an indefinite integral in one row: an integral sign, an integrand box, the letter d,
 * then a variable box. Each box is centred vertically in this box's height. The constructor uses
 * fixed minimum sizes, smaller at scale 1, and links the two slots east–west for navigation. paint
 * moves an x cursor from left to right, with sign offsets and gaps that depend on scale. setSpace
 * derives the extents from the two slots' sizes. The parse templates expect four MathML children
 * and keep only the second and fourth.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <p>Description: 积分，前二后一的结构,如∫f(x)dx</p>
 */

public class Calculus extends SymbolBox {
	private BoxBasic integrandBox, variableBox;
	private CommonPaint mPaint = null;

	public Calculus(HandleMathML handle) {
		super(handle);
		// At any scale other than 1 the minimum size is 61 by 30.
		float tempWidth = 61;
        float tempHeight = 30;
        if (handle.getScale() == 1){
            tempWidth = 25;
            tempHeight = 12;
        }
		this.setSize(tempWidth, tempHeight);
		this.setminiSize(tempWidth, tempHeight);
		this.addBox();
		this.resize();
		mainChild = integrandBox;
		integrandBox.setEast(variableBox);
		variableBox.setWest(integrandBox);
        
        mPaint = new CommonPaint();
	}

	//增加参数框
	@Override
	public void addBox() {
		integrandBox = BoxBasic.createStandardBox(handle);
		integrandBox.setID("#001#");
		integrandBox.setParent(this);
		children.put(integrandBox.getID(), integrandBox);
		variableBox = BoxBasic.createStandardBox(handle);
		variableBox.setID("#002#");
		variableBox.setParent(this);
		children.put(variableBox.getID(), variableBox);

	}

	//打印,∫dx合成
	@Override
	public void paint(Canvas g) {
		super.paint(g);
        // The symbol font size is read from the handle on every paint, so it follows the current
        // scale.
        mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		// forwardX is the running left edge; each step adds the width or gap of the item just
		// drawn.
		float forwardX = x + 2;
		int scale = handle.getScale();
		// Scales 2 and 3 differ only in the integral sign's baseline (+10 against +14). Other
		// scales use smaller baselines and an 8-unit gap after "d" instead of 13.
		if(scale == 2){
			// The sign's baseline is half of the height plus a constant below the top, e.g. height
			// 30 at scale 2 gives y+20.
			g.drawText("\u222B", forwardX, y + (getHeight() + 10)/2, mPaint);
			
			forwardX = forwardX + 8;
			// The box is centred vertically: with height 30 and an integrand 20 high, its top is
			// at y+5.
			integrandBox.setLocation(forwardX, y + (getHeight() - integrandBox.getHeight())/2);
			integrandBox.paint(g);
			
			forwardX = forwardX + integrandBox.getWidth();
			g.drawText("d", forwardX, y + (getHeight() + 14)/2, mPaint);
	
			forwardX = forwardX + 13;
			variableBox.setLocation(forwardX, y + (getHeight() - variableBox.getHeight())/2);
			
			variableBox.paint(g);
		}else if(scale == 3){
			g.drawText("\u222B", forwardX, y + (getHeight() + 14)/2, mPaint);
			
			forwardX = forwardX + 8;
			integrandBox.setLocation(forwardX, y + (getHeight() - integrandBox.getHeight())/2);
			integrandBox.paint(g);
			
			forwardX = forwardX + integrandBox.getWidth();
			g.drawText("d", forwardX, y + (getHeight() + 14)/2, mPaint);
	
			forwardX = forwardX + 13;
			variableBox.setLocation(forwardX, y + (getHeight() - variableBox.getHeight())/2);
			
			variableBox.paint(g);
		}else{
	        g.drawText("\u222B", forwardX, y + (getHeight() + 6)/2, mPaint);
	
	        forwardX = forwardX + 8;
	        integrandBox.setLocation(forwardX, y + (getHeight() - integrandBox.getHeight())/2);
	        integrandBox.paint(g);
	        
	        forwardX = forwardX + integrandBox.getWidth();
	        g.drawText("d", forwardX, y + (getHeight() + 10)/2, mPaint);
	
	        forwardX = forwardX + 8;
	        variableBox.setLocation(forwardX, y + (getHeight() - variableBox.getHeight())/2);
	        
	        variableBox.paint(g);
		}
	}

	@Override
	public void setSpace() {
        // overh is half the integrand height, so the baseline runs through the integrand's middle.
        setOverh(integrandBox.getHeight()/2);
        if(handle.getScale() >= 2){
        	// Only the taller slot gets a horizontal space, equal to the other slot's width plus
        	// 20 (15 below scale 2). If the variable is taller, underh is its height minus half
        	// the integrand. For heights 20 and 30 that gives 20.
        	if(integrandBox.getHeight() > variableBox.getHeight()){
                integrandBox.setHspace(variableBox.getWidth() + 20);
                setUnderh(integrandBox.getHeight()/2);
            }else{
                variableBox.setHspace(integrandBox.getWidth() + 20);
                setUnderh(variableBox.getHeight() - integrandBox.getHeight()/2);
            }
        }else{
            if(integrandBox.getHeight() > variableBox.getHeight()){
                integrandBox.setHspace(variableBox.getWidth() + 15);
                setUnderh(integrandBox.getHeight()/2);
            }else{
                variableBox.setHspace(integrandBox.getWidth() + 15);
                setUnderh(variableBox.getHeight() - integrandBox.getHeight()/2);
            }
        }
        // The integrand has no vertical space, since both slots share one row.
        integrandBox.setVspace(0);
	}

	//获得对应MathML可解析模板
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		MathMLParseTemplet mathMLParseTemplets[] = new MathMLParseTemplet[4];
		// The first and third MathML children fill no slot; the second fills the integrand and the
		// fourth the variable.
		mathMLParseTemplets[0] = new MathMLParseTemplet();
		mathMLParseTemplets[1] = new MathMLParseTemplet("#001#", new String[] { "mrow" });
		mathMLParseTemplets[2] = new MathMLParseTemplet();
		mathMLParseTemplets[3] = new MathMLParseTemplet("#002#", new String[] { "mrow" });
		return mathMLParseTemplets;
	}

}
