/*
 * Lays out a fraction from two standard child boxes: numerator "#001#" above and denominator
 * "#002#" below, linked north and south for navigation. Both setSpace and paint read a bevelled
 * attribute from the text node, or from its parent when the node has no attributes. When bevelled
 * is "true", the numerator sits upper left, the denominator lower right, and a slanted line runs
 * between them. Otherwise both are centred over a horizontal bar. Each method scans the attributes
 * on its own, so both must keep the same mode test for the spacing to fit the drawing.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.graphics.CommonRectF;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * this class process mfrac
 * 
 *
 */
public class FLine extends SymbolBox {
	
	private BoxBasic numerator, denominator;
	private int scale;
	private CommonPaint mPaint = null;
	private CommonRectF mRF = null;
	
    public FLine(HandleMathML handle) {
        super(handle);
        
        // The scale is kept because paint uses it for the bevelled stroke width.
        scale = handle.getScale();
        float w = 5*scale;
		float h = 16*scale;
		
		setSize(w, h);
		setminiSize(w, h);
		
		addBox();
		resize();
        
		
        mainChild = numerator;
        numerator.setSouth(denominator);
        denominator.setNorth(numerator);
        mPaint = new CommonPaint();
    }


    @Override
	public void addBox() {
    	numerator = BoxBasic.createStandardBox(handle);
    	numerator.setID("#001#");
    	numerator.setParent(this);
		children.put(numerator.getID(), numerator);
		
		denominator = BoxBasic.createStandardBox(handle);
		denominator.setID("#002#");
		denominator.setParent(this);
		children.put(denominator.getID(), denominator);
		
    }

	@Override
	public void paint(Canvas g) {
    	super.paint(g);
    	float maxHeight=denominator.getHeight();
    	if(numerator.getHeight()>maxHeight)
    		maxHeight=numerator.getHeight();
    	
    	// First placement: the numerator is centred and its bottom sits 3 px above mid-height. It
    	// moves down by half the font difference between numerator and parent when the numerator
    	// has no "#001#" child. Both branches below set its location again before painting.
    	float h1 = numerator.getFont();
    	float h2 = getParent().getFont();
    	float fontHDelta = h1-h2;
    	
    	BoxBasic bb = numerator.getChildren().get("#001#");
    	
    	numerator.setLocation(x+(getWidth()-numerator.getWidth())/2, y + height/2 - numerator.getHeight() -2 + (bb==null?fontHDelta:0)/2 -1);
    	
    	// The numerator takes its parent's font.
    	numerator.setFont(getParent().getFont());
    	
    	// 直线颜色要与文字颜色一致
    	if(!getTextAttr().setTextColor(mPaint)){
        	// A false result from setTextColor means no colour was applied, so the stroke falls
        	// back to black.
        	mPaint.setColor(Color.BLACK);
        }
    	
    	
    	// 添加分子根据bevelled属性反斜线处理
    	// 通过getTextAttr()取得bevelled属性值，然后判断应为分子那个值
    	Node att = getTextAttr().getNode();
        NamedNodeMap attrs = null;    
        String atName = "";
        String atValue = "";
        // If the node has no attributes, the parent's attributes are read instead. The loop stops
        // once bevelled is read, so bevelled is recognised in any position.
        if (att != null) {
            attrs = att.getAttributes();
            int i = attrs.getLength();
            if (0 == i) {
                att = att.getParentNode();
                attrs = att.getAttributes();
                i = attrs.getLength();
            }
            // After the loop, atName and atValue hold the bevelled pair if one was read. Otherwise
            // they hold the last attribute seen, or empty strings when there are none.
            for (int j = 0; j < i; j++) {
            	if (atName.equals("bevelled")) break;
            	atName = attrs.item(j).getNodeName();
            	atValue = attrs.item(j).getNodeValue();
            	
            }

        }
    	  	
        h1 = getParent().getFont();
    	h2 = denominator.getFont();
    	fontHDelta = h1-h2;
    	
    	bb = denominator.getChildren().get("#001#");
    	 
    	if (atName.equals("bevelled")&&atValue.equals("true")) {
    		// The numerator's bottom sits at mid-height against the left edge. The denominator's
    		// top meets the numerator's bottom, and its right edge meets the right edge of this
    		// box.
    		numerator.setLocation(x,y+ height/2 -numerator.getHeight());
    		numerator.paint(g);
    		denominator.setLocation(x+getWidth()- denominator.getWidth(), numerator.getY()+numerator.getHeight());
    		float x0,y0,x1,y1,x2,y2 ;
			//分子分母的中点
			x0 = numerator.getX()+numerator.getWidth() +(denominator.getX()-(numerator.getX()+numerator.getWidth()))/2;
			y0 = numerator.getY()+numerator.getHeight()+(denominator.getY()-(numerator.getY()+numerator.getHeight()))/2;
			//求出直线与分子框的交点
    		if(numerator.getWidth()<denominator.getWidth()){
    			// When the numerator is narrower, the line starts at the denominator's bottom,
    			// below the numerator's centre. It runs through the midpoint (x0,y0) and is
    			// extended to the numerator's top by similar triangles. For example, x0=20, y0=30,
    			// x1=10, y1=50 and y2=10 give x2 = 20 + 10/20*20 = 30.
    			x1= numerator.getX()+numerator.getWidth()/2;
    			y1=denominator.getY()+denominator.getHeight();
    			y2=numerator.getY();
    			// Equal y values would divide by zero, so x1 is simply mirrored about x0 instead.
    			if(y1!=y0)
    				x2=x0+(x0-x1)/(y1-y0)*(y0-y2);
    			else 
    				x2=x0+(x0-x1);
    		}else{
    			// Mirror case: the line starts at the top, above the denominator's centre, and is
    			// extended down to the denominator's bottom.
    			x2=denominator.getX()+denominator.getWidth()/2;
    			y2=numerator.getY();
    			y1 = denominator.getY()+denominator.getHeight();
    			if(y0!=y2)
    				x1=x0-(x2-x0)/(y0-y2)*(y1-y0);
    			else
    				x1=x0-(x2-x0);
    		}
    		// The stroke width follows the display scale, and anti-aliasing smooths the slanted
    		// line.
    		mPaint.setStrokeWidth(1*scale);
    		mPaint.setAntiAlias(true);
    		g.drawLine(x1, y1, x2, y2, mPaint);
    		
    	}else  {
    		// Stacked layout: the numerator is centred at the top, the bar lies 2 px below it, and
    		// the denominator starts 4 px below the numerator.
    		numerator.setLocation(x+(width-numerator.getWidth())/2, y);
        	numerator.paint(g);
        	
        	g.drawLine(x, y + numerator.getHeight()+2, x+getWidth()-1, y+numerator.getHeight()+2, mPaint);
        	
        	denominator.setLocation(x+(width-denominator.getWidth())/2, y + numerator.getHeight() +4);
    	}
    	
    	// Both layouts paint the denominator here, after its location has been set.
    	denominator.paint(g);
    }

    public void setSpace() {
		// 处理分子根据bevelled属性反斜线操作
    	Node att = getTextAttr().getNode();
        String atName = "";
        String atValue = "";
        if (att != null) {
        	NamedNodeMap attrs = null;
            attrs = att.getAttributes();
            int i = attrs.getLength();
            if (0 == i) {
                att = att.getParentNode();
                attrs = att.getAttributes();
                i = attrs.getLength();
            }
            for (int j = 0; j < i; j++) {
            	if (atName.equals("bevelled")) break;
            	atName = attrs.item(j).getNodeName();
            	atValue = attrs.item(j).getNodeValue();    	
            }

        }
        // Both children get the same horizontal space: the denominator's width, or the numerator's
        // width plus 2 when the numerator is narrower. Widths 10 and 30 give 12.
        if(atName.equals("bevelled")&&atValue.equals("true")){
        	float w = numerator.getWidth();
        	float w1 = denominator.getWidth();
        	if(w<w1)
        		w1 = w+2;//分子分母翻到重叠
        	numerator.setHspace(w1);
        	denominator.setHspace(w1);
        	numerator.setVspace(denominator.getHeight()+4);
        	
        }else{
        	    	
        	// Each child is padded out to the wider width; widths 10 and 30 give Hspace 20 for the
        	// numerator and 0 for the denominator.
        	float w = 0;
        	if(numerator.getWidth()<denominator.getWidth())
    			w=denominator.getWidth();
            else
            	w=numerator.getWidth();
        	numerator.setHspace(w-numerator.getWidth());
        	// The other box's height plus 4 matches the 4 px gap that paint leaves between the two
        	// boxes.
        	numerator.setVspace(denominator.getHeight()+4);//下标高度
        	
        	denominator.setHspace(w-denominator.getWidth());
        	denominator.setVspace(numerator.getHeight()+4);
        	
        }
        // The numerator and its 2 px bar gap lie above the baseline; the denominator plus 2 lies
        // below it.
        setOverh(numerator.getHeight()+2);
		setUnderh(denominator.getHeight()+2);
		
    }

    public MathMLParseTemplet[] getMathMLParseTemplet() {
    	// Both slots accept "mrow", numerator first.
    	return new MathMLParseTemplet[] {
    			new MathMLParseTemplet("#001#", new String[]{"mrow"}),
    			new MathMLParseTemplet("#002#", new String[]{"mrow"})
    		};
    }
}
