/*
 * Lays out a standard base box flush right. Two small script boxes are stacked in a column to its
 * left, 5 units apart, and a fourth small box sits just left of the base at the level of the lower
 * script. addBox creates the children keyed "#001#" to "#004#", and the constructor then resizes
 * and links the base, upper script and lower script as neighbours. paint recomputes every position
 * from x, y, width and height on each call.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class Mmsu1_0 extends SymbolBox{
	private BoxBasic base;
	private BoxBasic topScript;
	private BoxBasic bottomScript;
	private BoxBasic extraScript;

	public Mmsu1_0( HandleMathML handle ){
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
		
		this.base.setWest( this.topScript );	
		this.topScript.setEast( this.base );
		
		this.topScript.setSouth( this.bottomScript );
		this.bottomScript.setNorth( this.topScript );	
		this.bottomScript.setEast( this.base );
	}
	
	public void addBox(){
		this.base = BoxBasic.createStandardBox( handle );
		this.base.setID( "#001#" );
		this.base.setParent( this );
		this.children.put( this.base.getID(), this.base );
		
		this.topScript = BoxBasic.createSmallBox( handle );
		this.topScript.setID( "#002#" );
		this.topScript.setParent( this );
		this.children.put( this.topScript.getID(), this.topScript );

		this.bottomScript = BoxBasic.createSmallBox( handle );	
		this.bottomScript.setID( "#003#" );
		this.bottomScript.setParent( this );
		this.children.put( this.bottomScript.getID(), this.bottomScript );

		this.extraScript = BoxBasic.createSmallBox( handle );
		this.extraScript.setID( "#004#" );
		this.extraScript.setParent( this );	
		this.children.put( this.extraScript.getID(), this.extraScript );

	}

	public void paint( Canvas canvas ){
		super.paint( canvas );
		// The base is right-aligned and centred vertically. A symbol 40 by 30 with a base 20 by 10
		// puts the base at (x + 20, y + 10).
		this.base.setLocation( this.x + this.width - this.base.getWidth() ,
				this.y + ( this.getHeight() - this.base.getHeight() ) / 2 );
		this.base.paint( canvas );
		// The two scripts and their 5-unit gap are centred as one block. Heights 8 and 6 in a
		// symbol 30 high give y + (30 - 8 - 5 - 6) / 2 = y + 5.5.
		float topy_ = this.y + ( this.getHeight() 
		-this.topScript.getHeight() - 5.0f - this.bottomScript.getHeight() ) / 2;
		this.topScript.setLocation( this.x, topy_ );
		this.topScript.paint( canvas ); 

		this.bottomScript.setLocation( this.x, topScript.getY() + topScript.getHeight() + 5.0f );
		this.bottomScript.paint( canvas ); 

		// This reads base.getX(), so the base must already have been placed earlier in this call.
		// The box's top matches the lower script's top.
		this.extraScript.setLocation( this.base.getX() - this.extraScript.getWidth(), topScript.getY() + topScript.getHeight() 
														+ 5.0f );
		this.extraScript.paint( canvas ); 
	}
	
	public void setSpace(){
		float w;
		// The base is pushed right by the wider script plus the fourth box, which stands between
		// them and is 2 wide while empty, so scripts 12 and 8 wide give 14.
		if ( this.topScript.getWidth() > this.bottomScript.getWidth() )
			w = this.topScript.getWidth();
		else	
			w = this.bottomScript.getWidth();
		this.base.setHspace( w + this.extraScript.getWidth() );
		this.base.setVspace( 0 );
		
		// Each script's vertical space is the other script's height plus the same 5-unit gap that
		// paint leaves between them.
		this.topScript.setVspace( this.bottomScript.getHeight() + 5.0f );
		this.bottomScript.setVspace( this.topScript.getHeight() + 5.0f );	
		// Top script 8 high and bottom script 6 high give 11 above and 8 below.
		this.setOverh( this.topScript.getHeight() + 3.0f );
		this.setUnderh( this.bottomScript.getHeight() + 2.0f );
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet(){
		// The templates list IDs in the order #001#, #004#, #003#, #002#, so the fourth box comes
		// second and the top script comes last.
		MathMLParseTemplet[] p = new MathMLParseTemplet[]{
			new MathMLParseTemplet( "#001#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#004#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#003#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#002#", new String[]{"mrow"} )
		};
		return p;
	}
}
