/*
 * Draws a radical sign. A standard radicand box is right-aligned inside the symbol, with a bar
 * over it and a stroke of three segments on its left. A small index box sits to the left of the
 * stroke. The constructor creates both children, resizes, links them as east/west neighbours and
 * makes one CommonPaint that every paint call reuses.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class RadicalSign extends SymbolBox{
	private BoxBasic index;
	private BoxBasic radicand;
	private CommonPaint mPaint = null;

	public RadicalSign( HandleMathML handle ){
		super( handle );
		int scale = handle.getScale();
		float w = 13.5f * scale;
		float h = 13.5f * scale;
		// With scale 2 the symbol starts at 27 by 27, which is also its minimum size.
		this.setSize( w, h );
		this.setminiSize( w, h );

		this.addBox();
		this.resize();

		mainChild = this.radicand;
		
		this.index.setEast( this.radicand );	
		this.radicand.setWest( this.index );
		mPaint = new CommonPaint();
	}
	
	public void addBox(){
		this.index = BoxBasic.createSmallBox( handle );
		this.index.setID( "#001#" );
		this.index.setParent( this );
		this.children.put( this.index.getID(), this.index );

		this.radicand = BoxBasic.createStandardBox( handle );
		this.radicand.setID( "#002#" );
		this.radicand.setParent( this );	
		this.children.put( this.radicand.getID(), this.radicand );

	}

	public void paint( Canvas canvas ){
		super.paint( canvas );
		int w = (int)this.width;
		int h = (int)this.height;

		float sw = this.radicand.getWidth();
		// sx is the radicand's left edge, placed 1 unit in from the right side, so x 0, width 50
		// and radicand width 30 give 19. sy is used to find the radicand's mid-height for the hook
		// and the index.
		float sx = this.x + w - 1.0f - sw ;
		float sh = this.radicand.getHeight();
		float sy = this.y + h - 1.0f - sh;
		this.radicand.setLocation( sx , this.y + 6.0f );
					
		this.radicand.paint( canvas );
		// Line up
		mPaint.setAntiAlias(true);
		// The bar runs 2 units below the top, across exactly the radicand's width.
		canvas.drawLine( sx, this.y + 2.0f, sx + sw, this.y + 2.0f, mPaint);
		
		// Line perpendicular to down '-'
		canvas.drawLine( sx, this.y + 2.0f, sx - 7.0f, this.y + h, mPaint);
		
		// The stroke goes from the bar's start down to the bottom 7 units left of sx, then up to
		// the radicand's mid-height 13 units left. A short hook follows, ending 15 units left.
		canvas.drawLine( sx - 7.0f, this.y + h, 
				sx - 13.0f, sy + sh / 2 - 1.0f, mPaint );
		
		// The Hook (|)
		canvas.drawLine( sx - 13.0f, sy + ( sh / 2 - 1.0f ),
				sx - 15.0f, sy + sh / 2 + 2.0f, mPaint );
		
		float mw = this.index.getWidth();
		float mh = this.index.getHeight();
		// The index box's right edge sits 8 units left of sx and its bottom 3 above mid-height.
		// The final placement then shifts it 3 right and 5 down.
		float mx = sx - 8.0f - mw;
		float my = sy + sh / 2 - 3 - mh;
		this.index.setLocation( mx + 3.0f, my + 5.0f);			
		this.index.paint( canvas );
	}
	
	public void setSpace(){
		// The radicand gets fixed spaces of 17 across and 9 down, and the index gets the
		// radicand's width plus 11 across.
		this.radicand.setHspace( 17.0f );
		this.radicand.setVspace( 9.0f );

		this.index.setHspace( 11.0f + this.radicand.getWidth() );
		this.index.setVspace( this.radicand.getHeight() / 2 + 4.0f ); 

		// A radicand 20 high gives 16 above and 13 below.
		this.setOverh( radicand.getHeight() / 2 + 6.0f );
		this.setUnderh( radicand.getHeight() / 2 + 3.0f );
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet(){
		// The radicand's ID "#002#" is listed before the index's "#001#".
		MathMLParseTemplet[] p = new MathMLParseTemplet[]{
			new MathMLParseTemplet( "#002#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#001#", new String[]{"mrow"} )
		};
		return p;
	}
}
