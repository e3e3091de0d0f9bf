/*
 * Draws a single vertical bar for the "|" operator, taking its height from its neighbours in the
 * parent row. resize reads the parent's text, walks its #nnn# child ids in order and pairs up the
 * VerticalBracket children it meets, so the parent's text and children must be in place first.
 * paint draws one thin line, or a double line sized to a preceding Verlinesupsub when one sits
 * just before an @000@ marker.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.symbol.syma.Verlinesupsub;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerticalBracket extends Bracket {

	public VerticalBracket(HandleMathML handle) {
		super(handle);
		setMathTag("<mo>|</mo>");
		mPaint = new CommonPaint();
	}

	@Override
	public void resize() {
		//高度取成对竖线之间最高子盒的高度，无子盒或不成对时取父盒高度
		BoxBasic pbox = this.parent;
		float maxheight = 0;
		int countbox = 0;
		int curcount = 0;
		if(pbox != null){
			String submathml = pbox.getText();
			// Matches three-digit ids like #007#; bars are counted in text order, so the first and
			// second bar form a pair, the third and fourth the next, and so on.
			Pattern pat = Pattern.compile("#[0-9][0-9][0-9]#");
			Matcher mat = pat.matcher(submathml);
			while(mat.find()){
				String subtext = mat.group();
				BoxBasic lbox = pbox.getChildren().get(subtext);
				if(lbox instanceof VerticalBracket ){
					countbox++;
					if(subtext.equals(getID())){
						curcount = countbox;						
					}
					// An even count closes a pair, and if this bar was seen at or before it, the
					// tallest child between them becomes the height. Example: bar #001#, child
					// #002# of height 20, bar #003# gives both bars height 20.
					if(countbox % 2 == 0){
						if(curcount != 0 && curcount <= countbox){
							if(maxheight == 0){
								setHeight(pbox.getHeight());
								break;
							}else{
								setHeight(maxheight);					
								break;
							}
						}
						// A pair that does not contain this bar is discarded, so the next pair
						// measures only its own contents.
						maxheight = 0;
					}
				}else{
					// Only children inside an open pair, after an odd count, contribute to the
					// height.
					if(countbox % 2 != 0){
						if(maxheight < lbox.getHeight()){
							maxheight = lbox.getHeight();	
					
						}
					}
				}
			}
		}
		// Without an earlier break the count is odd only when this bar is the unpaired last one,
		// and it then takes the parent's height.
		if(countbox % 2 !=0){
			setHeight(pbox.getHeight());
		}
		setWidth(3);
		setMiniWidth(3);
		// Height is split evenly, e.g. 20 gives 10 over and 10 under.
		setOverh(getHeight() / 2);
		setUnderh(getHeight() / 2);
	}

	@Override
	public void paint(Canvas g) {
		super.paint(g);
		BoxBasic pbox = this.parent;
		String ptext = pbox.getText();
		int offset = ptext.indexOf(getID());
		// Text before this bar's id; when it ends with @000@, the five characters before the
		// marker are the preceding child's id, e.g. "#004#@000@" yields "#004#".
		String psubtext = ptext.substring(0, offset);
		if(psubtext.endsWith("@000@")){
			int lenth = psubtext.length();
			String ttext = psubtext.substring(lenth - 10, lenth - 5);
			BoxBasic lbox = pbox.getChildren().get(ttext);
			if(lbox instanceof Verlinesupsub){
				// The start is offset by half the height difference plus the paint ascent and 2.
				// The double line runs from half that box's #001# slot height to its height minus
				// half its #002# slot height.
				float y0 = y - (lbox.getHeight() - getHeight()) / 2+mPaint.ascent()+2;
				float h1 = lbox.getChildren().get("#001#").getHeight();
				float h2 = lbox.getChildren().get("#002#").getHeight();
				g.drawLine(x + 1, y0+h1/2, x + 1, y0 + lbox.getHeight() - h2/2, mPaint);
				g.drawLine(x + 2, y0+h1/2, x + 2, y0 + lbox.getHeight() - h2/2, mPaint);
			}else{
				if(handle.getScale() == 2){
					g.drawLine(x + 1, y + 2, x + 1, y + height - 4, mPaint);
				}else if(handle.getScale() == 3){
					g.drawLine(x + 1, y + 2, x + 1, y + height - 4, mPaint);
				}else{
					g.drawLine(x + 1, y + 1, x + 1, y + height - 2, mPaint);
				}
			}
			
		}else{
			if(handle.getScale() == 2){
				g.drawLine(x + 1, y + 2, x + 1, y + height - 4, mPaint);
			}else if(handle.getScale() == 3){
				g.drawLine(x + 1, y + 2, x + 1, y + height - 4, mPaint);
			}else{
				g.drawLine(x + 1, y + 1, x + 1, y + height - 2, mPaint);
			}
		}
	}
	private CommonPaint mPaint = null;
}
