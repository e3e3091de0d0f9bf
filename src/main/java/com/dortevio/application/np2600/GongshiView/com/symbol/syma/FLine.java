/*
 * Lays out a fraction: a numerator box centred above a denominator box, with a horizontal rule
 * between them. Both children are standard boxes keyed #1# and #2#, linked north and south, and
 * the numerator is the main child. paint places and draws them from the top down. setSpace gives
 * each child the room the other one takes. The MathML templates list the numerator, then the
 * denominator, each as an mrow.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.syma;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;

/**
 * general fraction
 */
public class FLine extends SymbolBox
{
  /**
   * Numerator
   */
  private Box numerator;
  /**
   *  Denominator
   */
  private Box denominator;
  
  private Paint mPaint = null;
  private RectF mRF = null;

  /**
   * Creates the fraction symbol.
   * @param handle the formula handle
   */
  public FLine(Handle handle)
  {
    super(handle);
    int ts = handle.getScale();

    float width = 5*ts ;
    float height = 16*ts;

    setSize(width, height);
    setminiSize(width, height);

    // addBox must run before the neighbour links below, because numerator and denominator stay
    // null until it fills them.
    addBox();
    resize();
    mainChild = numerator;
    numerator.setSouth(denominator);
    denominator.setNorth(numerator);
    
    mPaint = new Paint();
  }

  /**
   * addBox
   */
  @Override
  public void addBox()
  {
	  numerator = Box.createStandardBox(handle);
	  numerator.setID("#1#");
	  numerator.setParent(this);
	  children.put(numerator.getID(), numerator);

	  denominator = Box.createStandardBox(handle);
	  denominator.setID("#2#");
	  denominator.setParent(this);
	  children.put(denominator.getID(), denominator);
  }

  /**
   *
   * @param g Canvas
   */
  @Override
  public void paint(Canvas g)
  {
	super.paint(g);
	// The numerator is centred across the full width: with a width of 40 and a numerator 20 wide,
	// its left edge sits at x + 10.
	numerator.setLocation(x + ((getWidth() - numerator.getWidth()) / 2), y);
	/**
	 * Draw the numerator
	 */
	numerator.paint(g);
	/**
	 * Draw dividing line
	 */
	g.drawLine(x, y + numerator.getHeight() + 2, getWidth() + x, y + 2 + numerator.getHeight(), mPaint);
	mRF = new RectF(x, y + numerator.getHeight() + 2, getWidth() + x, y + 2 + numerator.getHeight());

	// The denominator starts 4 below the numerator's bottom, which leaves 2 on each side of the
	// rule drawn at numerator height + 2.
	denominator.setLocation(x + ((getWidth() - denominator.getWidth()) / 2),
			(y + numerator.getHeight() + 4));
	/**
	 * Draw the denominator
	 */
	denominator.paint(g);
  }

  @Override
  public void setSpace()
  {
	  // Only paint sets mRF, so until the first paint the numerator's horizontal space is left
	  // untouched.
	  if (mRF != null) {
		  numerator.setHspace(mRF.height());
	  }
	  // Each child's vertical space is the other child's height plus the same 4-unit gap used in
	  // paint.
	  numerator.setVspace(denominator.getHeight()+4);
	  denominator.setVspace(numerator.getHeight()+4);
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
