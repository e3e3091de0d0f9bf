/*
 * Lays out a standard base box "#001#" on the right, with two small boxes stacked on its left:
 * "#002#" on top and "#003#" below, 5 px apart. setSpace sizes the base's left padding to the
 * wider small box and reserves the gap. paint right-aligns the base and centres both the base and
 * the stack vertically.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class MLsubLsup extends SymbolBox {

	private BoxBasic base, subscript, superscript;

	public MLsubLsup(HandleMathML handle) {
		super(handle);

		// 9 by 14.5 per scale unit is the starting size before resize.
		int scale = handle.getScale();
		float w = 9 * scale;
		float h = 14.5f * scale;

		setSize(w, h);
		setminiSize(w, h);

		addBox();
		resize();

		mainChild = base;
		// Navigation runs from the base west to "#002#", south from there to "#003#", and east
		// from either small box back to the base.
		base.setWest(subscript);
		subscript.setEast(base);
		subscript.setSouth(superscript);
		superscript.setNorth(subscript);
		superscript.setEast(base);
	}

	@Override
	public void addBox() {

		base = BoxBasic.createStandardBox(handle);
		base.setID("#001#");
		base.setParent(this);
		children.put(base.getID(), base);

		subscript = BoxBasic.createSmallBox(handle);
		subscript.setID("#002#");
		subscript.setParent(this);
		children.put(subscript.getID(), subscript);

		superscript = BoxBasic.createSmallBox(handle);
		superscript.setID("#003#");
		superscript.setParent(this);
		children.put(superscript.getID(), superscript);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		// The base is right-aligned and centred vertically.
		base.setLocation(
				x + width - base.getWidth(),
				y + (getHeight()-base.getHeight())/2);
		base.paint(g);

		// The two small boxes and their 5 px gap are centred as one stack; with height 40 and
		// boxes 10 high, the top box starts at y+7.5.
		subscript.setLocation(x, y+(getHeight()-subscript.getHeight() - 5 - superscript.getHeight())/2);
		subscript.paint(g);

		superscript.setLocation(x, subscript.getY() + subscript.getHeight() + 5);
		superscript.paint(g);
	}

	public void setSpace() {
		float w;
		// Takes the wider of the two small boxes; on a tie, "#003#" is used.
		if (subscript.getWidth() > superscript.getWidth()) {
			w = subscript.getWidth();
		} else {
			w = superscript.getWidth();
		}
		// The base gets that width plus 2 px of space on the left, the room paint leaves by
		// aligning the base to the right edge.
		base.setHspace(w + 2);
		base.setVspace(0); 

		
		subscript.setVspace(superscript.getHeight()+5);//上标下面的间距5
		superscript.setVspace(subscript.getHeight()+5);//下标上面的间距5
		// The top box plus 3 px lies above the baseline; the bottom box plus 2 px lies below it.
		setOverh(subscript.getHeight()+3);//整体上面的间距3
		setUnderh(superscript.getHeight()+2);//整体下面的间距

	}

	public MathMLParseTemplet[] getMathMLParseTemplet() {
		// Slots are listed as "#001#", "#003#", "#002#", all taking "mrow".
		return new MathMLParseTemplet[] {
				new MathMLParseTemplet("#001#", new String[]{"mrow"}),
				new MathMLParseTemplet("#003#", new String[]{"mrow"}),
				new MathMLParseTemplet("#002#", new String[]{"mrow"})
		};
	}
}
