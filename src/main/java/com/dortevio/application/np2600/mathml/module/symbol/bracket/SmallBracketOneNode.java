/*
 * Wraps one mrow slot in round brackets. The constructor sets a starting size, creates the slot
 * under "#001#" and makes it the main child. setSpace makes the node as wide as both brackets plus
 * the slot, and as high as the slot. paint places the left bracket, the slot and then the right
 * bracket from left to right.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class SmallBracketOneNode extends SymbolBox {
	private BoxBasic contentBox;
	private Bracket lBracket ;
	private Bracket rBracket  ;
	public SmallBracketOneNode(HandleMathML handle) {
		super(handle);
		lBracket = new LeftSmallBracket(handle);
		rBracket = new RightSmallBracket(handle);
		int scale = handle.getScale();
		// The starting size is 5 by 16 per scale step, e.g. 10 by 32 at scale 2, set before addBox
		// and resize run.
		float w = 5 * scale;
		float h = 16 * scale;
		setSize(w, h);
		setminiSize(w, h);

		addBox();
		resize();
		mainChild = contentBox;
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
		// The slot is first put at the origin so getDeltaInTwoBox can measure it against the
		// parent. This node then moves down by the result, and the brackets and slot below are
		// placed at the moved y.
		float delta  = getDeltaInTwoBox(getParent(), contentBox) ;
		contentBox.setLocation(x,y + delta);
		
		this.setLocation(x,y+delta);

// 左括号和右括号．
		{
			lBracket.setLocation(x, y);
			lBracket.paint(g);
			
			contentBox.setLocation(x+lBracket.getWidth(), y);
			contentBox.setFont(getParent().getFont());
			contentBox.paint(g);
			
			// The right bracket starts at the slot's right edge; e.g. a 6-wide left bracket at
			// x=10 and a 30-wide slot put it at x=46.
			rBracket.setLocation(contentBox.getX()+contentBox.getWidth(), y);
			rBracket.paint(g);
		}
		
	}

	@Override
	public void setSpace() {
		// Only the slot's height counts; the brackets' heights are not taken into the size.
		setSize(lBracket.getWidth() + contentBox.getWidth() + rBracket.getWidth(), contentBox.getHeight());
		setminiSize(lBracket.getWidth() + contentBox.getWidth() + rBracket.getWidth(), contentBox.getHeight());
	}
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[] { 
				new MathMLParseTemplet("#001#", new String[] { "mrow" })
				};
	}
	
}
