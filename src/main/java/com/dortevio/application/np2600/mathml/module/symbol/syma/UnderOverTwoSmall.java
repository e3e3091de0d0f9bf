/*
 * Stacks a small over box, a standard main box and a small under box, each centred horizontally,
 * with 2 px between neighbours. The children are #001# over, #002# main and #003# under, linked
 * north/south in that order, and the main box is the mainChild.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <html>
 * <br><b>文件名：</b>UnderOverTwoSmall.java
 * <br><b>功能：</b>下标<br><br>
 *
 */
public class UnderOverTwoSmall extends SymbolBox {

	private BoxBasic overBox;
	private BoxBasic mainBox;
	private BoxBasic underBox;

	public UnderOverTwoSmall(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		float width = 5 * scale;
		float height = 24 * scale;
		setSize(width, height);
		setminiSize(width, height);

		addBox();
		resize();

		mainChild = mainBox;

		overBox.setSouth(mainBox);
		mainBox.setNorth(overBox);

		mainBox.setSouth(underBox);
		underBox.setNorth(mainBox);

	}

	@Override
	public void addBox() {
		overBox = BoxBasic.createSmallBox(handle);
		overBox.setID("#001#");
		overBox.setParent(this);
		children.put(overBox.getID(), overBox);

		mainBox = BoxBasic.createStandardBox(handle);
		mainBox.setID("#002#");
		mainBox.setParent(this);
		children.put(mainBox.getID(), mainBox);

		underBox = BoxBasic.createSmallBox(handle);
		underBox.setID("#003#");
		underBox.setParent(this);
		children.put(underBox.getID(), underBox);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);

		overBox.setLocation(x + (getWidth() - overBox.getWidth()) / 2, y);
		overBox.paint(g);

		mainBox.setLocation(x + (getWidth() - mainBox.getWidth()) / 2, y + overBox.getHeight() + 2);
		mainBox.paint(g);


		// The under box starts after both upper boxes and both 2 px gaps: with over 10 and main 20
		// it starts at y + 34.
		underBox.setLocation(x + (getWidth() - underBox.getWidth()) / 2, y + overBox.getHeight() + mainBox.getHeight() + 4);
		underBox.paint(g);

	}

	@Override
	public void setSpace() {
		overBox.setHspace(0);
		// Each box's vspace is the combined height of the other two boxes plus the 4 px of gaps.
		overBox.setVspace(mainBox.getHeight()+underBox.getHeight()+4);

		mainBox.setVspace(overBox.getHeight()+underBox.getHeight()+4);

		underBox.setVspace(overBox.getHeight()+mainBox.getHeight()+4);

		// With heights 10, 20 and 10, overh is 21 and underh is 23, which together make the
		// stack's 44.
		setOverh(overBox.getHeight() + mainBox.getHeight() / 2 + 1);
		setUnderh(mainBox.getHeight() / 2+underBox.getHeight()+3);
	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		// The templates are listed main, under, over.
		return new MathMLParseTemplet[]{new MathMLParseTemplet("#002#", new String[]{"mrow"}),
				new MathMLParseTemplet("#003#", new String[]{"mrow"}),new MathMLParseTemplet("#001#",new String[]{"mrow"})};
	}

}
