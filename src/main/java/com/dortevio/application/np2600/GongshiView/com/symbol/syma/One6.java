/*
 * Stacks three boxes vertically (small, standard, small), each centred horizontally, with 2 units
 * between neighbours. The middle box is the main child, and north and south links run down the
 * stack. setSpace gives each box the combined height of the other two plus both gaps. The MathML
 * templates emit the middle (#2#), then the lower (#3#), then the upper (#1#).
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class One6 extends SymbolBox{

	/**
	 * The upper part of the three parts
	 */
	private Box upper;
	/**
	 * The middle part of the three parts
	 */
	private Box middle;
	/**
	   *  The lower part of the three parts
	   */
	  private Box lower;

	  /**
	   * Creates the symbol.
	   * @param handle the formula handle
	   */
	  public One6(Handle handle)
	  {
	    super(handle);
	    int ts = handle.getScale() ;

	    float width = 5*ts;
	    // Starts at 5 by 24 scale units, so a scale of 3 gives 15 by 72.
	    float height = 24*ts;

	    setSize(width, height);
	    setminiSize(width, height);

	    addBox();
	    resize();
	    mainChild = middle;
	    upper.setSouth(middle);
	    middle.setNorth(upper);
	    middle.setSouth(lower);
	    lower.setNorth(middle);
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
		  
		  middle = Box.createStandardBox(handle);
		  middle.setID("#2#");
		  middle.setParent(this);
		  children.put(middle.getID(), middle);

		  lower = Box.createSmallBox(handle);
		  lower.setID("#3#");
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
	    upper.setLocation(x + (getWidth() - upper.getWidth()) / 2, y);
	    upper.paint((Canvas)g);
	    middle.setLocation(x + (getWidth() - middle.getWidth()) / 2,
	                      y + upper.getHeight() + 2);
	    middle.paint((Canvas)g);
	    // The lower box starts below both boxes above it and both 2-unit gaps: heights of 10 and
	    // 20 put it at y + 34.
	    lower.setLocation(x + (getWidth() - lower.getWidth()) / 2,
                y + upper.getHeight() + middle.getHeight() + 4);
	    lower.paint((Canvas)g);
	  }

	  @Override
	  public void setSpace()
	  {  
		  // Only the upper box has its horizontal space set, here to zero.
		  upper.setHspace(0);
		  // The 4 is the two 2-unit gaps from paint, so other heights of 20 and 10 give 34.
		  upper.setVspace(middle.getHeight()+lower.getHeight()+4);

		  middle.setVspace(upper.getHeight()+lower.getHeight()+4);
		  lower.setVspace(upper.getHeight()+middle.getHeight()+4);

	  }

	  /**
	   *  structure to xml
	   * @return MathML templates
	   */
	  @Override
	  public MathMLParseTemplet[] getMathMLParseTemplet()
	  {
	    return new MathMLParseTemplet[] { new MathMLParseTemplet("#2#", new String[]{"mrow"}),
	           new MathMLParseTemplet("#3#", new String[]{"mrow"}),
	           new MathMLParseTemplet("#1#", new String[]{"mrow"}) };
	  }
}
