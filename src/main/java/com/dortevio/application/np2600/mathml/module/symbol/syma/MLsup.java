/*
 * Places a small box at the top left and a standard box to its right, lowered so that the two
 * overlap vertically by 6.5 times the scale. The constructor builds both children, resizes, and
 * links them as east/west neighbours. setSpace gives the spacing and the split of height above and
 * below, and paint places and draws both boxes from the current origin.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class MLsup extends SymbolBox{
	private BoxBasic upper;
	private BoxBasic lower;

	public MLsup( HandleMathML handle ){
		super( handle );
		int scale = handle.getScale();
		float w = 9 * scale;
		float h = 9 * scale;
		// With scale 2 the symbol starts at 18 by 18, which is also its minimum size.
		this.setSize( w, h );
		this.setminiSize( w, h );

		this.addBox();
		this.resize();

		mainChild = this.upper;
		
		this.upper.setWest( this.lower );	
		this.lower.setEast( this.upper );
	}
	
	public void addBox(){
		this.upper = BoxBasic.createStandardBox( handle );
		upper.setID( "#001#" );
		upper.setParent( this );
		children.put( upper.getID(), upper );
		
		this.lower = BoxBasic.createSmallBox( handle );
		lower.setID( "#002#" );
		lower.setParent( this );
		children.put( lower.getID(), lower );
	}

	public void paint( Canvas canvas ){
		super.paint( canvas );
		float ey = 6.5f * handle.getScale();
		// The upper box starts 2 units right of the small box, with its top ey above the small
		// box's bottom. With scale 2 (ey 13) and a small box 10 wide and 20 high, it lands at (x +
		// 12, y + 7).
		upper.setLocation( x + lower.getWidth() + 2, y + lower.getHeight() - ey );
		upper.paint( canvas );
		lower.setLocation( x, y );
		lower.paint( canvas );
	}
	
	public void setSpace(){
		float ey = 6.5f * handle.getScale();
		this.upper.setHspace( this.lower.getWidth() + 2 );
		this.upper.setVspace( this.lower.getHeight() - ey );
		this.lower.setHspace( this.upper.getWidth() + 2 );
		this.lower.setVspace( this.upper.getHeight() - ey );

		// Upper height 30, lower 20 and scale 2 give 15 + 20 - 13 = 22 above and 15 below.
		this.setOverh( upper.getHeight() / 2 + lower.getHeight() - ey );
		this.setUnderh( upper.getHeight() / 2 );
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet(){
		MathMLParseTemplet[] p = new MathMLParseTemplet[]{
			new MathMLParseTemplet( "#001#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#002#", new String[]{"mrow"} )
		};
		return p;
	}
}
