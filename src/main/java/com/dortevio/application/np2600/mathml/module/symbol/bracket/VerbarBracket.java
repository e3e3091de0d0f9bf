/*
 * Draws a double vertical bar for &Verbar; as two full-height lines in the text colour, with
 * spacing and end insets chosen by scale.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class VerbarBracket extends Bracket {

	public VerbarBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>&Verbar;</mo>");
		mPaint = new CommonPaint();

	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		// When setTextColor reports false, the paint falls back to black.
		if(!getTextAttr().setTextColor(mPaint)){
			mPaint.setColor(Color.BLACK);
		}
		// Scales 2 and 3 draw the bars 2 apart at x+4 and x+6, inset 2 at each end; any other
		// scale draws them 3 apart at x+1 and x+4, inset 1.
		if(handle.getScale() == 2){
			g.drawLine(x + 4, y + 2, x + 4, y + height - 2, mPaint);
			g.drawLine(x + 6, y + 2, x + 6, y + height - 2, mPaint);
		}else if(handle.getScale() == 3){
			g.drawLine(x + 4, y + 2, x + 4, y + height - 2, mPaint);
			g.drawLine(x + 6, y + 2, x + 6, y + height - 2, mPaint);
		}else{
			g.drawLine(x + 1, y + 1, x + 1, y + height - 1, mPaint);
			g.drawLine(x + 4, y + 1, x + 4, y + height - 1, mPaint);
		}
	}

	private CommonPaint mPaint = null;
}
