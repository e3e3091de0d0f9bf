/*
 * Lays out a definite integral in one row: an integral sign, upper and lower limits stacked with a
 * 3-unit gap, an integrand, the letter d and a variable. The constructor sizes the box from scale.
 * It links the limits up–down, and both limits east to the integrand, whose west link is the upper
 * limit. paint moves an x cursor past the sign, the wider limit, the integrand and the d. setSpace
 * gives each slot the width of the others plus a margin. Incoming MathML is split by hand in
 * allotMathML_to_children, not by templates.
 */
package com.dortevio.application.np2600.mathml.module.symbol.symc;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.font.InputFont;
import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Description: 积分，四个参数，如∫<上⌠下限>f(x)dx</p>
 */

public class Calculus2 extends SymbolBox {
	/**
	 * Slot IDs are "#001#" for the upper limit, "#002#" lower, "#003#" integrand and "#004#"
	 * variable. allotMathML_to_children looks the slots up by these IDs.
	 */
	private BoxBasic upperLimitBox, lowerLimitBox, integrandBox, variableBox;
	private CommonPaint mPaint = null;

	public Calculus2(HandleMathML handle) {
		super(handle);
		int scale = handle.getScale();
		// Scale 2 gives a minimum size of 59 by 31.
		float tempWidth = 29.5f*scale;
        float tempHeight = 15.5f*scale;
		this.setSize(tempWidth, tempHeight);
		this.setminiSize(tempWidth, tempHeight);
		this.addBox();
		this.resize();
		mainChild = integrandBox;
		upperLimitBox.setSouth(lowerLimitBox);
		upperLimitBox.setEast(integrandBox);
		lowerLimitBox.setNorth(upperLimitBox);
		lowerLimitBox.setEast(integrandBox);
		integrandBox.setWest(upperLimitBox);
		integrandBox.setEast(variableBox);
		variableBox.setWest(integrandBox);
        
        mPaint = new CommonPaint();
	}

	//增加参数框
	@Override
	public void addBox() {
		upperLimitBox = BoxBasic.createSmallBox(handle);
		upperLimitBox.setID("#001#");
		upperLimitBox.setParent(this);
		children.put(upperLimitBox.getID(), upperLimitBox);
		lowerLimitBox = BoxBasic.createSmallBox(handle);
		lowerLimitBox.setID("#002#");
		lowerLimitBox.setParent(this);
		children.put(lowerLimitBox.getID(), lowerLimitBox);
		integrandBox = BoxBasic.createStandardBox(handle);
		integrandBox.setID("#003#");
		integrandBox.setParent(this);
		children.put(integrandBox.getID(), integrandBox);
		variableBox = BoxBasic.createStandardBox(handle);
		variableBox.setID("#004#");
		variableBox.setParent(this);
		children.put(variableBox.getID(), variableBox);

	}

	//打印,∫、dx合成，上下限以分数形式合并
	@Override
	public void paint(Canvas g) {
		super.paint(g);
        mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
		float tempX = x + 2;
		// Scales 2 and 3 run identical steps. Other scales use a sign baseline of +10 instead of
		// +13, and 8-unit gaps after the sign and after d instead of 10 and 15.
		if(handle.getScale() == 2){
			g.drawText("\u222B", tempX, y + (getHeight() + 13)/2, mPaint);
			tempX = tempX + 10;
			// The two limits and their 3-unit gap are centred as one stack. With height 31 and
			// limits 12 high, the upper limit's top is at y+2.
			upperLimitBox.setLocation(tempX,y + (getHeight() - upperLimitBox.getHeight() - lowerLimitBox.getHeight() - 3)/2);
			upperLimitBox.paint(g);
			// The lower limit reads the upper limit's location, so the upper limit must be placed
			// first. In the example above it starts at y+17.
			lowerLimitBox.setLocation(tempX,upperLimitBox.getY() + upperLimitBox.getHeight() +3);
			lowerLimitBox.paint(g);
			// The cursor advances by the wider limit plus 2, so the integrand clears both limits.
			if(upperLimitBox.getWidth() > lowerLimitBox.getWidth()){
				tempX = tempX + upperLimitBox.getWidth()+2;
			}else{
				tempX = tempX + lowerLimitBox.getWidth()+2;
			}
			// The integrand and the variable are each centred vertically in the full height.
			integrandBox.setLocation(tempX, y + (getHeight() - integrandBox.getHeight())/2);
			integrandBox.paint(g);
			tempX = tempX + integrandBox.getWidth();
			g.drawText("d", tempX, y + (getHeight() + 13)/2, mPaint);
			tempX = tempX + 15;
			variableBox.setLocation(tempX, y + (getHeight() - variableBox.getHeight())/2);
			variableBox.paint(g);
		}else if(handle.getScale() == 3){
			g.drawText("\u222B", tempX, y + (getHeight() + 13)/2, mPaint);
			tempX = tempX + 10;
			upperLimitBox.setLocation(tempX,y + (getHeight() - upperLimitBox.getHeight() - lowerLimitBox.getHeight() - 3)/2);
			upperLimitBox.paint(g);
			lowerLimitBox.setLocation(tempX,upperLimitBox.getY() + upperLimitBox.getHeight() + 3);
			lowerLimitBox.paint(g);
			if(upperLimitBox.getWidth() > lowerLimitBox.getWidth()){
				tempX = tempX + upperLimitBox.getWidth()+2;
			}else{
				tempX = tempX + lowerLimitBox.getWidth()+2;
			}
			integrandBox.setLocation(tempX, y + (getHeight() - integrandBox.getHeight())/2);
			integrandBox.paint(g);
			tempX = tempX + integrandBox.getWidth();
			g.drawText("d", tempX, y + (getHeight() + 13)/2, mPaint);
			tempX = tempX + 15;
			variableBox.setLocation(tempX, y + (getHeight() - variableBox.getHeight())/2);
			variableBox.paint(g);
		}else{
	        g.drawText("\u222B", tempX, y + (getHeight() + 10)/2, mPaint);
	
	        tempX = tempX + 8;
	        upperLimitBox.setLocation(tempX, y + (getHeight() - upperLimitBox.getHeight()- lowerLimitBox.getHeight() - 3)/2);
	        upperLimitBox.paint(g);
	        lowerLimitBox.setLocation(tempX, upperLimitBox.getY() + upperLimitBox.getHeight() + 3);
	        lowerLimitBox.paint(g);
	
	        if(upperLimitBox.getWidth() > lowerLimitBox.getWidth()){
	            tempX = tempX + upperLimitBox.getWidth()+2;
	        }else{
	            tempX = tempX + lowerLimitBox.getWidth()+2;
	        }
	        integrandBox.setLocation(tempX, y + (getHeight()- integrandBox.getHeight())/2);
	        integrandBox.paint(g);
	
	        tempX = tempX + integrandBox.getWidth();
	        g.drawText("d", tempX, y + (getHeight() + 10)/2, mPaint);
	
	        tempX = tempX + 8;
	        variableBox.setLocation(tempX, y + (getHeight() - variableBox.getHeight())/2);
	        variableBox.paint(g);
		}
	}

	@Override
	public void setSpace() {
        // At scale 2 and above the margins are 20 for the limits and 25 for the integrand and
        // variable. Below that both margins are 18.
        if(handle.getScale() >= 2){
        	upperLimitBox.setHspace(integrandBox.getWidth() + variableBox.getWidth() + 20);
            lowerLimitBox.setHspace(integrandBox.getWidth() + variableBox.getWidth() + 20);
            float hs;
            // hs is the wider limit, because the stacked limits share one column.
            if(upperLimitBox.getWidth() > lowerLimitBox.getWidth()){
                hs = upperLimitBox.getWidth();
            }else{
                hs = lowerLimitBox.getWidth();
            }
            // With hs 12, a variable 10 wide and an integrand 20 wide, the integrand gets 47 and
            // the variable 57.
            integrandBox.setHspace(hs + variableBox.getWidth() + 25);
            variableBox.setHspace(hs + integrandBox.getWidth() + 25);
            // Each limit's vertical space is the other limit's height plus the 3-unit gap used in
            // paint.
            upperLimitBox.setVspace(lowerLimitBox.getHeight() + 3);
            lowerLimitBox.setVspace(upperLimitBox.getHeight() + 3);
            // The height above the baseline comes only from the upper limit and the height below
            // only from the lower limit.
            setOverh(upperLimitBox.getHeight() + 2);
            setUnderh(lowerLimitBox.getHeight() + 1);
        }else{
        	upperLimitBox.setHspace(integrandBox.getWidth() + variableBox.getWidth() + 18);
            lowerLimitBox.setHspace(integrandBox.getWidth() + variableBox.getWidth() + 18);
            float hs;
            if(upperLimitBox.getWidth() > lowerLimitBox.getWidth()){
                hs = upperLimitBox.getWidth();
            }else{
                hs = lowerLimitBox.getWidth();
            }
            integrandBox.setHspace(hs + variableBox.getWidth() + 18);
            variableBox.setHspace(hs + integrandBox.getWidth() + 18);
            upperLimitBox.setVspace(lowerLimitBox.getHeight() + 3);
            lowerLimitBox.setVspace(upperLimitBox.getHeight() + 3);
            setOverh(upperLimitBox.getHeight() + 2);
            setUnderh(lowerLimitBox.getHeight() + 1);
        }

	}

	//分配MathML
	@Override
	public void allotMathML_to_children(Node node) {
		// The node's second and fourth children supply the integrand and variable contents. The
		// third child is not read.
		NodeList childNodes = node.getChildNodes();
		NodeList integrandBoxChildren = childNodes.item(1).getChildNodes();
		NodeList variableBoxChildren = childNodes.item(3).getChildNodes();
		// childNodes now holds the first child's children. The second of these feeds the lower
		// limit and the third the upper, and the first is not read.
		childNodes = childNodes.item(0).getChildNodes();
		NodeList lowerLimitBoxChildren = childNodes.item(1).getChildNodes();
		NodeList upperLimitBoxChildren = childNodes.item(2).getChildNodes();

		// Each slot is fetched by its addBox ID, so renaming an ID there breaks this lookup.
		children.get("#001#").allotMathML_to_children(upperLimitBoxChildren);
		children.get("#002#").allotMathML_to_children(lowerLimitBoxChildren);
		children.get("#003#").allotMathML_to_children(integrandBoxChildren);
		children.get("#004#").allotMathML_to_children(variableBoxChildren);
	}

}
