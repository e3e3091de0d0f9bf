/*
 * Lays out a base box with a small box to its right, 2 units past the base and aligned to the top.
 * The base is lowered by the small box's height less 6.5 scale units. The base is the main child,
 * and the two boxes are east and west neighbours. paint and setSpace use the same ey, so the
 * reserved space matches the drawing.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class One2 extends SymbolBox{

	/**
	 * The main content
	 */
	private Box base;
	/**
	 * superscript
	 */
	private Box superscript;
	
	/**
	   * Creates the symbol.
	   * @param handle the formula handle
	   */
	  public One2(Handle handle)
	  {
	    super(handle);
	    int ts = handle.getScale() ;

	    // Starts as a 9 by 9 scale-unit square, so a scale of 3 gives 27 by 27.
	    float width = 9*ts;
	    float height = 9*ts;

	    setSize(width, height);
	    setminiSize(width, height);
	    addBox();
	    resize();
	    mainChild = base;

	    base.setEast(superscript);
	    superscript.setWest(base);
	  }

	  /**
	   * addBox
	   */
	  @Override
	  public void addBox()
	  {
		  base = Box.createStandardBox(handle);
          base.setID("#1#");
          base.setParent(this);
          children.put(base.getID(), base);

          superscript = Box.createSmallBox(handle);
          superscript.setID("#2#");
          superscript.setParent(this);
          children.put(superscript.getID(), superscript);
	  }

	  /**
	   *
	   * @param g Canvas
	   */
	  @Override
	  public void paint(Canvas g)
	  {
		  super.paint(g);
		  // At scale 3, ey is 19.5, so a small box 24 tall puts the base's top 4.5 below y. A
		  // small box shorter than ey moves the base above y.
		  float ey = 6.5f * handle.getScale();
		  /**
		   * base
		   */
		  base.setLocation(x, y + superscript.getHeight() - ey) ;
		  base.paint((Canvas)g);
		  /**
		   * superscript
		   */
		  superscript.setLocation(x+base.getWidth()+2, y);
		  superscript.paint((Canvas)g);
	  }

	  @Override
	  public void setSpace()
	  {
		  float ey = 6.5f * handle.getScale();
		  base.setHspace(superscript.getWidth()+2);
		  // Vertical space subtracts ey, the same overlap used for placement in paint, while
		  // horizontal space adds the 2-unit gap.
		  base.setVspace(superscript.getHeight()-ey);

		  superscript.setHspace(base.getWidth()+2);
		  superscript.setVspace(base.getHeight()-ey);
	  }


	  /**
	   * structure to xml
	   * @return MathML templates
	   */
	  @Override
	  public MathMLParseTemplet[] getMathMLParseTemplet()
	  {
	    return new MathMLParseTemplet[] {
	           new MathMLParseTemplet("#1#", new String[]{"mrow"}),
	           new MathMLParseTemplet("#2#", new String[]{"mrow"})};
	  }
}
