/*
 * Wraps one mrow slot with a left indent and an upward shift. setSpace fixes a 1.2 pad and a 1.8
 * vertical offset and sizes the box as the slot plus those amounts. paint replaces the pad with
 * one fifth of the measured width of the slot's text, after the @-delimited sections are removed.
 * It then moves both this box and the slot up by the offset. voffset keeps its initial 0 until
 * setSpace has run, so paint depends on setSpace being called first for the shift.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class PaddSizeSpace2 extends SymbolBox {
	private BoxBasic contentBox;
	private CommonPaint mPaint = null;
	private float lspace = 0f;
	private float voffset=0f;
	
	public PaddSizeSpace2(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float w = 5 * scale;
		float h = 16 * scale;
		setSize(w, h);
		setminiSize(w, h);

		addBox();
		resize();
		mainChild = contentBox;

		mPaint = new CommonPaint();
	}

	@Override
	public void addBox() {
		contentBox = BoxBasic.createStandardBox(handle);
		contentBox.setID("#001#");
		contentBox.setParent(this);
		children.put(contentBox.getID(), contentBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		contentBox.setLocation(x,y);
		float delta  = getDeltaInTwoBox(getParent(), contentBox) ;
		contentBox.setLocation(x,y + delta);
		this.setLocation(x,y);
		
		{
			// Strip every "@...@" section before measuring the text
			int start = 0 ;
			int end = -1 ;
			// Each pass looks for the next "@" from where the last deletion left off and deletes
			// through its partner. An unpaired trailing "@" ends the loop and stays in the text;
			// e.g. "a@x@b@c" becomes "ab@c".
			StringBuffer strBuf = new StringBuffer(contentBox.getText());
			while(true){
				start = strBuf.indexOf("@", start);
				if(start == -1){
					break;
				}
				end = strBuf.indexOf("@", start+1);
				if(end == -1){
					break;
				}else{
					strBuf.delete(start, end+1);
				}
			}
			// The indent is 0.2 of the remaining text's width under this paint, e.g. 10 for text
			// measuring 50. It moves only the slot and does not change the width fixed in
			// setSpace.
			lspace = (float) (mPaint.measureText(strBuf.toString())*0.2);
			contentBox.setLocation(contentBox.getX()+lspace, contentBox.getY());
			
			// This box and the slot rise by the same voffset, so the slot keeps its place inside
			// the box.
			setY(y - voffset);
			contentBox.setLocation(contentBox.getX(), contentBox.getY()-voffset);
		}
		contentBox.setFont(getParent().getFont());
		contentBox.paint(g);
	}

	@Override
	public void setSpace() {
		lspace = 1.2f;
		voffset = 1.8f;
		setSize(contentBox.getWidth() + lspace, contentBox.getHeight() + voffset);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[] { 
				new MathMLParseTemplet("#001#", new String[] { "mrow" })
				};
	}
	
}
