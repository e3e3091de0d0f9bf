package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * Standard base on the left with a small subscript to its right.
 */
public class One1 extends SymbolBox{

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
	   * @param handle the formula handle
	   */
	  public One1(Handle handle)
	  {
	    super(handle);
	    int ts = handle.getScale() ;

	    float width;
		float height;
		
		// Scale 3 gets a taller start of 27 x 36. Other scales start square, e.g. 18 x 18 at scale
		// 2.
		if(ts==3) {
			width = 9*ts;
		    height = 12*ts;
		}else {
			width = 9*ts;
		    height = 9*ts;
		}

	    setSize(width, height);
	    setminiSize(width, height);
	    addBox();
	    resize();
	    mainChild = base;

	    // The subscript sits east of the base.
	    base.setEast(subscript);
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

		  subscript = Box.createSmallBox(handle);
		  subscript.setID("#2#");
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
		   * base
		   */
		  base.setLocation(x, y);
		  base.paint((Canvas)g);
		  /**
		   * subscript
		   */
		  
		  if(handle.getScale()==3) {
			  // At scale 3 the subscript's top sits 8 px above the base's bottom and 2 px right of
			  // it.
			  subscript.setLocation(x+base.getWidth()+2, y + base.getHeight() - 8);
		  }else {
			  // At other scales the overlap is 12 px.
			  subscript.setLocation(x+base.getWidth()+2, y + base.getHeight() - 12);
		  }
		  
		  subscript.paint((Canvas)g);
	  }

	  @Override
	  public void setSpace()
	  {  
		  // Horizontal space is the other width plus 2 px. Vertical space is the other height less
		  // the overlap used in paint: 8 px at scale 3, 12 px at other scales.
		  int overlap = handle.getScale()==3 ? 8 : 12;
		  base.setHspace(subscript.getWidth()+2);
		  base.setVspace(subscript.getHeight()-overlap);

		  subscript.setHspace(base.getWidth()+2);
		  subscript.setVspace(base.getHeight()-overlap);

	  }

	  /**
	   * structure to xml
	   * @return MathML templates
	   */
	  @Override
	  public MathMLParseTemplet[] getMathMLParseTemplet()
	  {
	    return new MathMLParseTemplet[] { new MathMLParseTemplet("#1#", new String[]{"mrow"}),
	           new MathMLParseTemplet("#2#", new String[]{"mrow"}) };
	  }
}
