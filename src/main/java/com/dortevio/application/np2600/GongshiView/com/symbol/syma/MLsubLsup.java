/*
 * Lays out a base box on the right with two small boxes stacked on its left: the #2# box on top
 * and the #3# box 5 units below it, the pair centred vertically. Navigation runs west from the
 * base to the top box, south to the lower box and east back to the base. setSpace reserves room
 * beside the base for the wider small box plus 2. The MathML templates emit #1#, then #3#, then
 * #2#.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

public class MLsubLsup extends SymbolBox{
	/**
	 * The main content
	 */
	private Box base;
	/**
	 * subscript
	 */
	private Box subscript;
	/**
	 * superscript
	 */
	private Box superscript;
	
	/**
	   * Creates the symbol.
	   * @param handle the formula handle
	   */
	  public MLsubLsup(Handle handle)
	  {
	    super(handle);
	    int ts = handle.getScale();

	    float width = 9*ts ; 
	    float height = 14.5f*ts;

	    setSize(width, height);
	    setminiSize(width, height);
	    addBox();
	    resize();
	    mainChild = base;
	    
	    base.setWest(subscript);
	    subscript.setEast(base);
	    subscript.setSouth(superscript);
	    superscript.setNorth(subscript);
	    superscript.setEast(base);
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

          subscript = Box.createSmallBox(handle);
          subscript.setID("#2#");
          subscript.setParent(this);
          children.put(subscript.getID(), subscript);
          
          superscript = Box.createSmallBox(handle);
          superscript.setID("#3#");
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
		  
		  // The base is right-aligned and centred vertically: with a height of 60 and a base 30
		  // tall, it sits at y + 15.
		  base.setLocation(x+(width-base.getWidth()), y + (getHeight()-base.getHeight()) / 2f);
		  base.paint(g);
		  
		  // The stack of both small boxes plus the 5-unit gap is centred: with a height of 60 and
		  // two boxes 20 tall, the top box starts at y + (60 - 20 - 5 - 20) / 2 = y + 7.5.
		  subscript.setLocation(x, y + (getHeight()-subscript.getHeight()-5f-superscript.getHeight()) / 2f);
		  subscript.paint(g);
		  
		  superscript.setLocation(x, subscript.getY() + subscript.getHeight() + 5f);
		  superscript.paint(g);
	  }

	  @Override
	  public void setSpace()
	  {
		  float temp;
		  // Takes the wider of the two small boxes; when their widths are equal, the superscript's
		  // width is used.
		  if(subscript.getWidth()>superscript.getWidth()) 
			  temp = subscript.getWidth();
		  else temp = superscript.getWidth();
		  
		  base.setHspace(temp+2);
		  base.setVspace(0);
		  
		  subscript.setVspace(superscript.getHeight()+5);
		  superscript.setVspace(subscript.getHeight()+5);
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
	           new MathMLParseTemplet("#2#", new String[]{"mrow"}) };
	  }
}
