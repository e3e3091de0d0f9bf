/*
 * Stacks a small annotation box above a standard base box, centring each horizontally within the
 * symbol's width. When the annotation is a single stretchable character, paint stretches it to the
 * base's text length and shifts it left by 6 units per character. setSpace gives each box the
 * other's height as vertical space and splits the symbol's height at the middle of the base. The
 * templates list the base's ID first.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

public class OverOneSmall extends SymbolBox{
	private BoxBasic annotation;
	private BoxBasic base;

	public OverOneSmall( HandleMathML handle ){
		super( handle );
		int scale = handle.getScale();
		float w = 5 * scale;
		float h = 17 * scale;
		// With scale 2 the symbol starts at 10 by 34, which is also its minimum size.
		this.setSize( w, h );
		this.setminiSize( w, h );

		this.addBox();
		this.resize();

		mainChild = this.base;
		this.annotation.setSouth( this.base );	
		this.base.setNorth( this.annotation );
	}
	
	public void addBox(){
		this.annotation = BoxBasic.createSmallBox( handle );
		this.annotation.setID( "#001#" );
		this.annotation.setParent( this );
		this.children.put( this.annotation.getID(), this.annotation );
		
		this.base = BoxBasic.createStandardBox( handle );
		this.base.setID( "#002#" );
		this.base.setParent( this );
		this.children.put( this.base.getID(), this.base );
	}

	public void paint( Canvas canvas ){
		super.paint( canvas );
		String annotationText = new String( annotation.getText());
		String baseText = new String( base.getText());
		int _textLength = 0;
		
		// Every "@" + three digits + "@" group is removed before the length is measured, so
		// "@012@x" becomes "x".
		String result1=annotationText.replaceAll("@[0-9][0-9][0-9]@", "");
		// An empty result gives an empty array. The length test runs first, so annotationChars[0]
		// is read only when there is exactly one character.
		char annotationChars[]=result1.toCharArray();
		// A lone over-brace stretches to the length of the base text
		if ((result1.length() == 1) && (annotationChars[0] == '\ufe37'))
		{
			// The same markers are stripped from the base text, so only the remaining characters
			// set the stretch.
			String result2=baseText.replaceAll("@[0-9][0-9][0-9]@", "");
			_textLength = result2.length();			
			annotation.setTextScale(_textLength);
			annotation.setTextNeedScalesH(true);
		}		
		
		// _textLength stays 0 unless the stretch branch ran, in which case there is no shift. A
		// base of "abc" gives 3, which moves the annotation 18 units left of centre.
		this.annotation.setLocation( this.x + ( this.getWidth() - this.annotation.getWidth() ) / 2.0f - 6*_textLength,
										this.y );
		this.annotation.paint( canvas );
		// The base's top sits directly under the annotation.
		this.base.setLocation( this.x + ( this.getWidth() - this.base.getWidth() ) / 2.0f,
										this.y + this.annotation.getHeight() );
		this.base.paint( canvas );
	}
	
	public void setSpace(){
		this.annotation.setHspace( 0.0f );
		this.annotation.setVspace( this.base.getHeight() );
		this.base.setVspace( this.annotation.getHeight() );
		// An annotation 8 high over a base 20 high gives 18 above and 10 below.
		this.setOverh( annotation.getHeight() + base.getHeight() / 2.0f );	
		this.setUnderh( base.getHeight() / 2.0f );
	}
	
	public MathMLParseTemplet[] getMathMLParseTemplet(){
		MathMLParseTemplet[] p = new MathMLParseTemplet[]{
			new MathMLParseTemplet( "#002#", new String[]{"mrow"} ),
			new MathMLParseTemplet( "#001#", new String[]{"mrow"} )
		};
		return p;
	}
}
