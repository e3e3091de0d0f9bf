/*
 * Draws a fraction-style derivative: a horizontal bar with a "d" above it, and below it a "d"
 * followed by a small operand box. The constructor sizes the box from scale and makes the operand
 * its only slot. paint uses one set of fixed offsets for scale 2, another for scale 3 and a third
 * for all other scales; setSpace reports matching extents. MathML is routed by taking the first
 * child's last child and handing its content to the slot.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Description: 微分，后一参数的结构,如d/dx</p>
 */
public class Differentiator extends SymbolBox {
	private BoxBasic operandBox = null;
	private CommonPaint mPaint = null;

	public Differentiator(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		// Scale 2 gives a minimum size of 22 by 36.
		float tempWidth = 11*scale;
        float tempHeight = 18*scale;
		this.setSize(tempWidth, tempHeight);
		this.setminiSize(tempWidth, tempHeight);
		this.addBox();
		this.resize();
		mainChild = operandBox;
        
        mPaint = new CommonPaint();
	}

	//增加参数框
	@Override
	public void addBox() {
		operandBox = BoxBasic.createSmallBox(handle);
		operandBox.setID("#001#");
		operandBox.setParent(this);
		children.put(operandBox.getID(), operandBox);

	}

	//打印,dx合成
	@Override
	public void paint(Canvas g) {
		super.paint(g);
        mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		int scale = handle.getScale();
		if(scale == 2){
			// At scale 2 the bar is at y+18 and runs 15 units past the operand's width, covering
			// the lower "d" drawn to its left.
			g.drawLine(x, y + 18, x + operandBox.getWidth()+15, y + 18, mPaint);
			
	        // The lower "d" moves with the operand's height: a height of 18 puts its baseline at
	        // y+42.
	        g.drawText("d", x, y + (operandBox.getHeight() - 12)/2 + 39, mPaint);
	        g.drawText("d", x + (operandBox.getWidth() + 6)/2, y + 12, mPaint);
	        
	        // An operand taller than 18 is anchored at y+20. A shorter one is centred in a 20-unit
	        // band, so a height of 12 puts it at y+24.
	        if(operandBox.getHeight() > 18){
	            operandBox.setLocation(x + 15, y + 20);
	        }else{
	            operandBox.setLocation(x + 15, y + 20 + (20 -operandBox.getHeight())/2);
	        }
	        operandBox.paint(g);
		}else if(scale == 3){
			g.drawLine(x, y + 23, x + operandBox.getWidth()+15, y + 23, mPaint);
			
	        g.drawText("d", x, y + (operandBox.getHeight() - 16)/2 + 42, mPaint);
	        g.drawText("d", x + (operandBox.getWidth() + 6)/2, y + 21, mPaint);
	        
	        // At scale 3 the operand position is fixed, whatever its height.
	        operandBox.setLocation(x + 15, y + 25);
            operandBox.paint(g);
		}else{
	        // At other scales the upper "d" has its baseline at y+13, the same line as the bar.
	        g.drawText("d", x + (operandBox.getWidth() + 6)/2, y + 13, mPaint);
	        g.drawLine(x, y + 13, x + operandBox.getWidth()+13, y + 13, mPaint);
	        
	        g.drawText("d", x, y + (operandBox.getHeight() - 16)/2 + 40, mPaint);
	        operandBox.setLocation(x + 13, y + 15);
	        operandBox.paint(g);
		}
	}

	@Override
	public void setSpace() {
		int scale = handle.getScale();
		// At scale 2, overh equals the bar offset and underh is the operand height, but never less
		// than 18.
		if(scale == 2){
			operandBox.setHspace(13);
	        operandBox.setVspace(18);
	        setOverh(18);
	        setUnderh((operandBox.getHeight() > 18)?operandBox.getHeight():18);
		}else{
			operandBox.setHspace(13);
	        operandBox.setVspace(16);
	        // For any scale other than 2, overh is 8 + 5 × scale. This is 23 at scale 3, the bar's
	        // offset there, and 13 at scale 1, the bar's offset in the default branch. underh is
	        // the operand height minus 7 at scale 3 and plus 3 at scale 1.
	        setOverh(8 + 5*scale);
	        setUnderh((operandBox.getHeight() + 8 - 5*scale));
		}

	}

	//解析对应MathML
	@Override
	public void allotMathML_to_children(Node node) {

		// The operand's content is read from the last child of the node's first child.
		NodeList childNodes2 = node.getFirstChild().getLastChild()
				.getChildNodes();

		(children.get("#001#")).setMathMLParseTemplet(new MathMLParseTemplet(
				"#001#", new String[0], "mo", null, new String[0]));
		// The slot's parse template is replaced with one naming "mo" just before this call, so
		// these children are parsed with that template.
		children.get("#001#").allotMathML_to_children(childNodes2);

	}
}
