/*
 * Lays out a standard base box with up to four columns of small script pairs on each side. In each
 * pair, one box sits just below the base's mid-height and the other just above it. addBox creates
 * the base, eight right scripts, one further box and eight left scripts under IDs "#001#" to
 * "#018#". The constructor resizes and then wires the scripts into a grid of north/south/east/west
 * neighbours. setSpace stores per-column widths that paint reads to place the columns. paint first
 * moves everything down by getDeltaInTwoBox's result for the parent and base, then sets final
 * positions and draws the left columns, the base and the right columns.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Mmsu4_4 extends SymbolBox{
	private BoxBasic base;
	/**
	 * Right scripts pair up by column as 1/2, 3/4, 5/6 and 7/8 going outward from the base. In
	 * each pair, the odd box goes below mid-height and the even box above it.
	 */
	private BoxBasic rightScript1;
	private BoxBasic rightScript2;
	private BoxBasic rightScript3;
	private BoxBasic rightScript4;
	private BoxBasic rightScript5;
	private BoxBasic rightScript6;
	private BoxBasic rightScript7;
	private BoxBasic rightScript8;
	private BoxBasic extraBox;
	/**
	 * Left scripts pair up the same way, but column 1/2 is the outermost and 7/8 sits against the
	 * base. Odd boxes go below mid-height and even boxes above it.
	 */
	private BoxBasic leftScript1;
	private BoxBasic leftScript2;
	private BoxBasic leftScript3;
	private BoxBasic leftScript4;
	private BoxBasic leftScript5;
	private BoxBasic leftScript6;
	private BoxBasic leftScript7;
	private BoxBasic leftScript8;

	/**
	 * Each column's width is the wider of its two boxes plus 1, set in setSpace. Left widths 1 to
	 * 4 run from the outer edge in toward the base, and right widths 1 to 4 run from the base
	 * outward.
	 */
	private float leftWidth1;
	private float leftWidth2;
	private float leftWidth3;
	private float leftWidth4;
	private float rightWidth1;
	private float rightWidth2;
	private float rightWidth3;
	private float rightWidth4;

	public Mmsu4_4( HandleMathML handle ){
		super( handle );
		int scale = handle.getScale();
		float w = 9 * scale;
		float h = 14.5f * scale;
		// With scale 2 the symbol starts at 18 by 29, which is also its minimum size.
		this.setSize( w, h );
		this.setminiSize( w, h );

		this.addBox();
		this.resize();

		mainChild = this.base;

		///right
		this.base.setEast( this.rightScript1 );	
		// The base's east neighbour is the lower box of the nearest right column, and each upper
		// box has its lower box as south. Boxes link east/west to the box at the same level in the
		// next column. The nearest upper box also points west to the base.
		this.rightScript1.setWest( this.base );

		this.rightScript1.setNorth( this.rightScript2 );
		this.rightScript2.setSouth( this.rightScript1 );
		this.rightScript2.setWest( this.base );

		this.rightScript1.setEast( this.rightScript3 );	
		this.rightScript3.setWest( this.rightScript1 );	
		this.rightScript2.setEast( this.rightScript4 );	
		this.rightScript4.setWest( this.rightScript2 );

		this.rightScript3.setNorth( this.rightScript4 );
		this.rightScript4.setSouth( this.rightScript3 );

		this.rightScript3.setEast( this.rightScript5 );	
		this.rightScript5.setWest( this.rightScript3 );	
		this.rightScript4.setEast( this.rightScript6 );	
		this.rightScript6.setWest( this.rightScript4 );

		this.rightScript5.setNorth( this.rightScript6 );
		this.rightScript6.setSouth( this.rightScript5 );

		this.rightScript5.setEast( this.rightScript7 );	
		this.rightScript7.setWest( this.rightScript5 );	
		this.rightScript6.setEast( this.rightScript8 );	
		this.rightScript8.setWest( this.rightScript6 );

		this.rightScript7.setNorth( this.rightScript8 );
		this.rightScript8.setSouth( this.rightScript7 );

		//left
		this.base.setWest( this.leftScript7 );	
		// The left side mirrors this. The base's west neighbour is leftScript7, the lower box of
		// the column beside the base, and the chain runs outward through 5, 3 and 1, with
		// leftScript8 also pointing east to the base.
		this.leftScript7.setEast( this.base );

		this.leftScript7.setNorth( this.leftScript8 );
		this.leftScript8.setSouth( this.leftScript7 );
		this.leftScript8.setEast( this.base );

		this.leftScript7.setWest( this.leftScript5 );	
		this.leftScript5.setEast( this.leftScript7 );	
		this.leftScript8.setWest( this.leftScript6 );	
		this.leftScript6.setEast( this.leftScript8 );

		this.leftScript5.setNorth( this.leftScript6 );
		this.leftScript6.setSouth( this.leftScript5 );

		this.leftScript5.setWest( this.leftScript3 );	
		this.leftScript3.setEast( this.leftScript5 );	
		this.leftScript6.setWest( this.leftScript4 );	
		this.leftScript4.setEast( this.leftScript6 );

		this.leftScript3.setNorth( this.leftScript4 );
		this.leftScript4.setSouth( this.leftScript3 );

		this.leftScript3.setWest( this.leftScript1 );	
		this.leftScript1.setEast( this.leftScript3 );	
		this.leftScript4.setWest( this.leftScript2 );	
		this.leftScript2.setEast( this.leftScript4 );

		this.leftScript1.setNorth( this.leftScript2 );
		this.leftScript2.setSouth( this.leftScript1 );

	}
	
	public void addBox(){
		this.base = BoxBasic.createStandardBox( handle );
		this.base.setID( "#001#" );
		this.base.setParent( this );
		this.children.put( this.base.getID(), this.base );
		
		this.rightScript1 = BoxBasic.createSmallBox( handle );
		this.rightScript1.setID( "#002#" );
		this.rightScript1.setParent( this );
		this.children.put( this.rightScript1.getID(), this.rightScript1 );

		this.rightScript2 = BoxBasic.createSmallBox( handle );
		this.rightScript2.setID( "#003#" );
		this.rightScript2.setParent( this );
		this.children.put( this.rightScript2.getID(), this.rightScript2 );

		this.rightScript3 = BoxBasic.createSmallBox( handle );
		this.rightScript3.setID( "#004#" );
		this.rightScript3.setParent( this );
		this.children.put( this.rightScript3.getID(), this.rightScript3 );

		this.rightScript4 = BoxBasic.createSmallBox( handle );
		this.rightScript4.setID( "#005#" );
		this.rightScript4.setParent( this );
		this.children.put( this.rightScript4.getID(), this.rightScript4 );

		this.rightScript5 = BoxBasic.createSmallBox( handle );
		this.rightScript5.setID( "#006#" );
		this.rightScript5.setParent( this );
		this.children.put( this.rightScript5.getID(), this.rightScript5 );

		this.rightScript6 = BoxBasic.createSmallBox( handle );
		this.rightScript6.setID( "#007#" );
		this.rightScript6.setParent( this );
		this.children.put( this.rightScript6.getID(), this.rightScript6 );

		this.rightScript7 = BoxBasic.createSmallBox( handle );
		this.rightScript7.setID( "#008#" );
		this.rightScript7.setParent( this );
		this.children.put( this.rightScript7.getID(), this.rightScript7 );

		this.rightScript8 = BoxBasic.createSmallBox( handle );
		this.rightScript8.setID( "#009#" );
		this.rightScript8.setParent( this );
		this.children.put( this.rightScript8.getID(), this.rightScript8 );

		// This box takes "#010#", between the right IDs "#002#" to "#009#" and the left IDs
		// "#011#" to "#018#".
		this.extraBox = BoxBasic.createSmallBox( handle );
		this.extraBox.setID( "#010#" );
		this.extraBox.setParent( this );
		this.children.put( this.extraBox.getID(), this.extraBox );

		this.leftScript1 = BoxBasic.createSmallBox( handle );
		this.leftScript1.setID( "#011#" );
		this.leftScript1.setParent( this );
		this.children.put( this.leftScript1.getID(), this.leftScript1 );

		this.leftScript2 = BoxBasic.createSmallBox( handle );
		this.leftScript2.setID( "#012#" );
		this.leftScript2.setParent( this );
		this.children.put( this.leftScript2.getID(), this.leftScript2 );

		this.leftScript3 = BoxBasic.createSmallBox( handle );
		this.leftScript3.setID( "#013#" );
		this.leftScript3.setParent( this );
		this.children.put( this.leftScript3.getID(), this.leftScript3 );

		this.leftScript4 = BoxBasic.createSmallBox( handle );
		this.leftScript4.setID( "#014#" );
		this.leftScript4.setParent( this );
		this.children.put( this.leftScript4.getID(), this.leftScript4 );

		this.leftScript5 = BoxBasic.createSmallBox( handle );
		this.leftScript5.setID( "#015#" );
		this.leftScript5.setParent( this );
		this.children.put( this.leftScript5.getID(), this.leftScript5 );		


		this.leftScript6 = BoxBasic.createSmallBox( handle );
		this.leftScript6.setID( "#016#" );
		this.leftScript6.setParent( this );
		this.children.put( this.leftScript6.getID(), this.leftScript6 );

		this.leftScript7 = BoxBasic.createSmallBox( handle );
		this.leftScript7.setID( "#017#" );
		this.leftScript7.setParent( this );
		this.children.put( this.leftScript7.getID(), this.leftScript7 );	

		this.leftScript8 = BoxBasic.createSmallBox( handle );
		this.leftScript8.setID( "#018#" );
		this.leftScript8.setParent( this );
		this.children.put( this.leftScript8.getID(), this.leftScript8 );	

	}

	public void paint( Canvas canvas ){
		float midy = 0.0f;

		super.paint( canvas );
		// The base is moved to the symbol origin before getDeltaInTwoBox is called with the parent
		// and base. The delta it returns is then added to the y of the base, every script and the
		// symbol itself.
		this.base.setLocation( this.x, this.y );
		float delta = this.getDeltaInTwoBox( this.getParent(), this.base );		
		this.base.setLocation( this.x, this.y + delta );
		this.leftScript1.setLocation( this.leftScript1.getX(), this.leftScript1.getY() + delta );
		this.leftScript2.setLocation( this.leftScript2.getX(), this.leftScript2.getY() + delta );
		this.leftScript3.setLocation( this.leftScript3.getX(), this.leftScript3.getY() + delta );
		this.leftScript4.setLocation( this.leftScript4.getX(), this.leftScript4.getY() + delta );
		this.leftScript5.setLocation( this.leftScript5.getX(), this.leftScript5.getY() + delta );
		this.leftScript6.setLocation( this.leftScript6.getX(), this.leftScript6.getY() + delta );
		this.leftScript7.setLocation( this.leftScript7.getX(), this.leftScript7.getY() + delta );
		this.leftScript8.setLocation( this.leftScript8.getX(), this.leftScript8.getY() + delta );

		this.rightScript1.setLocation( this.rightScript1.getX(), this.rightScript1.getY() + delta );
		this.rightScript2.setLocation( this.rightScript2.getX(), this.rightScript2.getY() + delta );
		this.rightScript3.setLocation( this.rightScript3.getX(), this.rightScript3.getY() + delta );
		this.rightScript4.setLocation( this.rightScript4.getX(), this.rightScript4.getY() + delta );
		this.rightScript5.setLocation( this.rightScript5.getX(), this.rightScript5.getY() + delta );
		this.rightScript6.setLocation( this.rightScript6.getX(), this.rightScript6.getY() + delta );
		this.rightScript7.setLocation( this.rightScript7.getX(), this.rightScript7.getY() + delta );
		this.rightScript8.setLocation( this.rightScript8.getX(), this.rightScript8.getY() + delta );
		// The symbol keeps its x but moves down by delta, so later reads of this.x are unchanged
		// while the base's y already includes the shift.
		this.setLocation(this.x , y + delta );


		// midy is the base's vertical middle. Lower boxes start 1 below it and upper boxes end 1
		// above it. A base at y 10 and 20 high gives midy 20, so a 6-high upper box goes at 13 and
		// a lower box at 21.
		midy = this.base.getY() + this.base.getHeight() / 2.0f;
		// Each left box is right-aligned in its column. Its right edge is x plus the widths of its
		// own column and every column farther out, so with leftWidth1 9 a box 5 wide starts at x +
		// 4.
		this.leftScript1.setLocation( this.x + this.leftWidth1 
									- this.leftScript1.getWidth(), midy + 1.0f );
		this.leftScript2.setLocation( this.x + this.leftWidth1  
									- this.leftScript2.getWidth(), midy 
									- 1.0f - this.leftScript2.getHeight() );

		this.leftScript3.setLocation( this.x + this.leftWidth1 + this.leftWidth2 
									- this.leftScript3.getWidth(), midy + 1.0f );
		this.leftScript4.setLocation( this.x + this.leftWidth1 + this.leftWidth2 
									- this.leftScript4.getWidth(), midy 
									- 1.0f - this.leftScript4.getHeight() );

		this.leftScript5.setLocation( this.x + this.leftWidth1 + this.leftWidth2 + this.leftWidth3
									- this.leftScript5.getWidth(), midy + 1.0f );
		this.leftScript6.setLocation( this.x + this.leftWidth1 + this.leftWidth2 + this.leftWidth3
									- this.leftScript6.getWidth(), midy 
									- 1.0f - this.leftScript6.getHeight() );

		this.leftScript7.setLocation( this.x + this.leftWidth1 + this.leftWidth2 + this.leftWidth3
									+ this.leftWidth4 - this.leftScript7.getWidth(), midy + 1.0f );
		this.leftScript8.setLocation( this.x + this.leftWidth1 + this.leftWidth2 + this.leftWidth3
									+ this.leftWidth4 - this.leftScript8.getWidth(), midy 
									- 1.0f - this.leftScript8.getHeight() );

		// The base starts after all four left columns and keeps the y it was given after the delta
		// shift.
		this.base.setLocation( this.x + this.leftWidth1 + this.leftWidth2 + this.leftWidth3
									+ this.leftWidth4, this.base.getY() );

		// Right boxes are left-aligned at their column's start: the base's right edge plus the
		// widths of all nearer columns. With a base ending at 60 and rightWidth1 8, the second
		// column starts at 68.
		this.rightScript1.setLocation( this.base.getX() + this.base.getWidth(), midy + 1.0f );
		this.rightScript2.setLocation( this.base.getX() + this.base.getWidth(), midy 
										- 1.0f - this.rightScript2.getHeight() );

		this.rightScript3.setLocation( this.base.getX() + this.base.getWidth() 
									+ this.rightWidth1, midy + 1.0f );
		this.rightScript4.setLocation( this.base.getX() + this.base.getWidth() 
									+ this.rightWidth1, midy 
									- 1.0f - this.rightScript4.getHeight() );

		this.rightScript5.setLocation( this.base.getX() + this.base.getWidth() 
									+ this.rightWidth1 + this.rightWidth2, midy + 1.0f );
		this.rightScript6.setLocation( this.base.getX() + this.base.getWidth() 
									+ this.rightWidth1 + this.rightWidth2, midy 
									- 1.0f - this.rightScript6.getHeight() );

		this.rightScript7.setLocation( this.base.getX() + this.base.getWidth() 
									+ this.rightWidth1 + this.rightWidth2 + this.rightWidth3, midy + 1.0f );
		this.rightScript8.setLocation( this.base.getX() + this.base.getWidth() 
									+ this.rightWidth1 + this.rightWidth2 + this.rightWidth3, midy 
									- 1.0f - this.rightScript8.getHeight() );

		// Drawing happens only after every position is set, going from the outer left column
		// through the base to the outer right column.
		this.leftScript1.paint( canvas );
		this.leftScript2.paint( canvas );
		this.leftScript3.paint( canvas );
		this.leftScript4.paint( canvas );
		this.leftScript5.paint( canvas );
		this.leftScript6.paint( canvas );
		this.leftScript7.paint( canvas );
		this.leftScript8.paint( canvas );
		this.base.paint( canvas );
		this.rightScript1.paint( canvas );
		this.rightScript2.paint( canvas );
		this.rightScript3.paint( canvas );
		this.rightScript4.paint( canvas );
		this.rightScript5.paint( canvas );
		this.rightScript6.paint( canvas );
		this.rightScript7.paint( canvas );
		this.rightScript8.paint( canvas );
	}
	
	public void setSpace(){
		// Each column width starts as the larger of its two boxes' widths. Widths 4 and 7 give 7,
		// and 1 is added below, making 8.
		this.leftWidth1 = this.leftScript1.getWidth();
		if ( this.leftWidth1 < this.leftScript2.getWidth() )
			this.leftWidth1 = this.leftScript2.getWidth();

		this.leftWidth2 = this.leftScript3.getWidth();
		if ( this.leftWidth2 < this.leftScript4.getWidth() )
			this.leftWidth2 = this.leftScript4.getWidth();

		this.leftWidth3 = this.leftScript5.getWidth();
		if ( this.leftWidth3 < this.leftScript6.getWidth() )
			this.leftWidth3 = this.leftScript6.getWidth();

		this.leftWidth4 = this.leftScript7.getWidth();
		if ( this.leftWidth4 < this.leftScript8.getWidth() )
			this.leftWidth4 = this.leftScript8.getWidth();

		this.rightWidth1 = this.rightScript1.getWidth();
		if ( this.rightWidth1 < this.rightScript2.getWidth() )
			this.rightWidth1 = this.rightScript2.getWidth();

		this.rightWidth2 = this.rightScript3.getWidth();
		if ( this.rightWidth2 < this.rightScript4.getWidth() )
			this.rightWidth2 = this.rightScript4.getWidth();

		this.rightWidth3 = this.rightScript5.getWidth();
		if ( this.rightWidth3 < this.rightScript6.getWidth() )
			this.rightWidth3 = this.rightScript6.getWidth();

		this.rightWidth4 = this.rightScript7.getWidth();
		if ( this.rightWidth4 < this.rightScript8.getWidth() )
			this.rightWidth4 = this.rightScript8.getWidth();

		// The extra unit per column is the horizontal gap between neighbouring columns, and
		// between the base and its nearest columns on each side.
		this.leftWidth1 += 1.0f;
		this.leftWidth2 += 1.0f;
		this.leftWidth3 += 1.0f;
		this.leftWidth4 += 1.0f;

		this.rightWidth1 += 1.0f;
		this.rightWidth2 += 1.0f;
		this.rightWidth3 += 1.0f;
		this.rightWidth4 += 1.0f;

		// The base's horizontal space is all eight column widths plus 2. Eight columns each 8 wide
		// give 66.
		this.base.setHspace( this.leftWidth1 + this.leftWidth2 + this.leftWidth3 + this.leftWidth4
					+ this.rightWidth1 + this.rightWidth2 + this.rightWidth3 + this.rightWidth4 + 2.0f );
		this.base.setVspace( 0.0f );

		// The outermost left pair records each other's height plus 2 as vertical space, matching
		// the 1-unit gaps that paint leaves above and below midy.
		this.leftScript1.setVspace( this.leftScript2.getHeight() + 2.0f );
		this.leftScript2.setVspace( this.leftScript1.getHeight() + 2.0f )	;
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet(){
		// The templates list all eighteen IDs in numeric order, including the box at "#010#", and
		// each one expects an "mrow".
		MathMLParseTemplet[] p = new MathMLParseTemplet[]{
			new MathMLParseTemplet( "#001#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#002#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#003#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#004#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#005#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#006#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#007#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#008#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#009#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#010#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#011#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#012#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#013#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#014#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#015#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#016#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#017#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#018#", new String[]{"mrow"} )
		};
		return p;
	}
}
