/*
 * Stacks a small box above a standard box, each centred horizontally, with a 2-unit gap between
 * them. The lower, standard box is the main child. setSpace gives each box the other's height plus
 * the gap. The MathML templates list the lower box (#2#) before the upper box (#1#).
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class One5 extends SymbolBox{

	/**
	 * The upper part of the two paragraphs
	 */
	private Box upper;
	/**
	   *  The lower part of the two paragraphs
	   */
	  private Box lower;

	  /**
	   * Creates the symbol.
	   * @param handle the formula handle
	   */
	  public One5(Handle handle)
	  {
	    super(handle);
	    int ts = handle.getScale() ;

	    float width = 5*ts ;
	    float height = 17*ts;

	    setSize(width, height);
	    setminiSize(width, height);

	    addBox();
	    resize();
	    mainChild = lower;
	    upper.setSouth(lower);
	    lower.setNorth(upper);
	  }

	  /**
	   * addBox
	   */
	  @Override
	  public void addBox()
	  {

		  upper = Box.createSmallBox(handle);
		  upper.setID("#1#");
		  upper.setParent(this);
		  children.put(upper.getID(), upper);

		  lower = Box.createStandardBox(handle);
		  lower.setID("#2#");
		  lower.setParent(this);
		  children.put(lower.getID(), lower);
	  }

	  /**
	   *
	   * @param g Canvas
	   */
	  @Override
	  public void paint(Canvas g)
	  {
	    super.paint(g);
	    // Centring example: a width of 30 and an upper box 10 wide put the upper box's left edge
	    // at x + 10.
	    upper.setLocation(x + (getWidth() - upper.getWidth()) / 2, y);
	    upper.paint((Canvas)g);
	    lower.setLocation(x + (getWidth() - lower.getWidth()) / 2,
	                      y + upper.getHeight() + 2);
	    lower.paint((Canvas)g);
	  }

	  @Override
	  public void setSpace()
	  {  
		  upper.setHspace(0);
		  upper.setVspace(lower.getHeight()+2);

		  // The lower box gets the upper box's height plus the 2-unit gap, so an upper box 12 tall
		  // gives 14. The lower box's horizontal space is never set.
		  lower.setVspace(upper.getHeight()+2);

	  }

	  /**
	   *  structure to xml
	   * @return MathML templates
	   */
	  @Override
	  public MathMLParseTemplet[] getMathMLParseTemplet()
	  {
	    return new MathMLParseTemplet[] { new MathMLParseTemplet("#2#", new String[]{"mrow"}),
	           new MathMLParseTemplet("#1#", new String[]{"mrow"}) };
	  }
}
