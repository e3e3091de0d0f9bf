/*
 * Lays out a base box on the left with two small boxes stacked on its right: the #2# box on top
 * and the #3# box 5 units below it, the pair centred vertically. The base is centred on the middle
 * of the 5-unit gap between them, so paint places the small boxes first and the base last.
 * Navigation goes east from the base to the top box, south to the lower box and west back to the
 * base. The MathML templates emit #1#, #3#, #2#.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class One3 extends SymbolBox{

	/**
	 * The main content
	 */
	private Box base;
	/**
	 * superscript
	 */
	private Box superscript;
	/**
	 * subscript
	 */
	private Box subscript;
	
	/**
	   * Creates the symbol.
	   * @param handle the formula handle
	   */
	  public One3(Handle handle)
	  {
	    super(handle);
	    int ts = handle.getScale() ;

	    float width = 9*ts;
	    float height = 14.5f*ts;

	    setSize(width, height);
	    setminiSize(width, height);
	    addBox();
	    resize();
	    mainChild = base;

	    base.setEast(superscript);
	    superscript.setWest(base);
	    superscript.setSouth(subscript);
	    subscript.setNorth(superscript);
	    subscript.setWest(base);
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
          
          subscript = Box.createSmallBox(handle);
          subscript.setID("#3#");
          subscript.setParent(this);
          children.put(subscript.getID(), subscript);
	  }

	  /**
	   *
	   * @param g Canvas
	   */
	  @Override
	  public void paint(Canvas g)
	  {
		  super.paint(g);
		  
		  /**
		   * superscript
		   */
		  superscript.setLocation(x+base.getWidth()+2, y+(getHeight()-superscript.getHeight()-5-subscript.getHeight())/2);
		  superscript.paint((Canvas)g);
		  /**
		   * subscript
		   */
		  subscript.setLocation(x+base.getWidth()+2, superscript.getY()+superscript.getHeight()+5);
		  // The lower box is placed before the base because the base's centre is the midpoint
		  // between the top box's bottom and this box's top. With those at 30 and 35, a base 30
		  // tall starts at 32.5 - 15 = 17.5.
		  subscript.paint((Canvas)g);
		  /**
		   * base
		   */
		  base.setLocation(x, (superscript.getY()+superscript.getHeight()+subscript.getY())/2-base.getHeight()/2) ;
		  base.paint((Canvas)g);
	  }

	  @Override
	  public void setSpace()
	  {
		  float temp;
		  // Reserves room beside the base for the wider small box plus 2; when the widths are
		  // equal, the #3# box's width is used.
		  if(superscript.getWidth()>subscript.getWidth()) 
			  temp = superscript.getWidth();
		  else temp = subscript.getWidth();
		  
		  base.setHspace(temp+2);
		  base.setVspace(0);
		  
		  // Each small box's vertical space is the other small box's height plus the 5-unit gap,
		  // and the base gets none.
		  superscript.setVspace(subscript.getHeight()+5);
		  subscript.setVspace(superscript.getHeight()+5);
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
	           new MathMLParseTemplet("#3#", new String[]{"mrow"}),
	           new MathMLParseTemplet("#2#", new String[]{"mrow"})};
	  }
}
