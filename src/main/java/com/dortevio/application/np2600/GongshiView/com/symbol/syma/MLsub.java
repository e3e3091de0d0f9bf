/*
 * Lays out a base box with a smaller box to its left. The small box is lowered so that its top
 * sits 8 units above the base's bottom edge. The base is the main child, and the small box's east
 * neighbour is the base. paint and setSpace share the same 2-unit horizontal gap and 8-unit
 * overlap, so the two methods must change together.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * subscript
 */

public class MLsub extends SymbolBox {
	/**
	 * The main content
	 */
	private Box base;
	/**
	 * subscript
	 */
	private Box subscript;

	/**
	 * Creates the symbol.
	 * 
	 * @param handle
	 *            the formula handle
	 */
	public MLsub(Handle handle) {
		super(handle);
		int ts = handle.getScale();

		float width = 9 * ts;
		float height = 12 * ts;

		setSize(width, height);
		setminiSize(width, height);
		addBox();
		resize();
		mainChild = base;
		subscript.setEast(base);
		base.setWest(subscript);
	}

	/**
	 * addBox
	 */
	@Override
	public void addBox() {
		base = Box.createStandardBox(handle);
		base.setID("#1#");
		base.setParent(this);
		children.put(base.getID(), base);

		subscript = Box.createSmallBox(handle);
		subscript.setID("#2#");
		subscript.setParent(this);
		children.put(subscript.getID(), subscript);
	}

	/**
	 * 
	 * @param g
	 *            Canvas
	 */
	@Override
	public void paint(Canvas g) {
		super.paint(g);

		/**
		 * base
		 */
		base.setLocation(x + subscript.getWidth() + 2, y);
		base.paint((Canvas) g);
		/**
		 * subscript
		 */
		subscript.setLocation(x, y + base.getHeight() - 8);
		// The small box is painted after the base, so it draws over the 8-unit band where the two
		// overlap.
		subscript.paint((Canvas) g);
	}

	@Override
	public void setSpace() {
		base.setHspace(subscript.getWidth() + 2);
		// Vertical space subtracts the 8-unit overlap: a small box 20 tall leaves the base 12 of
		// extra height.
		base.setVspace(subscript.getHeight() - 8);

		subscript.setHspace(base.getWidth() + 2);
		subscript.setVspace(base.getHeight() - 8);
	}

	/**
	 * structure to xml
	 * 
	 * @return MathML templates
	 */
	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[] {
				new MathMLParseTemplet("#1#",
						new String[] { "mrow" }),
				new MathMLParseTemplet("#2#",
						new String[] { "mrow" }) };
	}
}
