/*
 * Draws two child rows, separated by a full-width comma, between a left bracket and a right
 * parenthesis, and maps each child to an mrow. The size is recomputed on every paint from the
 * children and freshly created brackets, so setSpace stays empty.
 */
package com.dortevio.application.np2600.mathml.module.symbol.bracket;

import android.graphics.Canvas;
import android.graphics.Color;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class LeftSquareOrBracket extends SymbolBox {

	private BoxBasic firstBox;

	private BoxBasic secondBox;
	
	private CommonPaint mPaint = null;
	
	public LeftSquareOrBracket(HandleMathML handle) {
		super(handle);

		// 只占用两个子节点的空间
		int scale = handle.getScale();
		// This is the size before any paint: 5 by 16 per unit of scale, for example 10 by 32 at
		// scale 2.
		float w = 5.0f * scale;
		float h = 16.0f * scale;

		setSize(w, h);
		setminiSize(w, h);
		addBox();
		resize();
		// mainChild is the first box, so addBox has to run before this line.
		mainChild = firstBox;

		firstBox.setEast(secondBox);
		secondBox.setWest(firstBox);
		
		mPaint = new CommonPaint();
	}

	public void addBox() {

		firstBox = BoxBasic.createStandardBox(handle);
		firstBox.setID("#001#");
		firstBox.setParent(this);
		children.put(firstBox.getID(), firstBox);

		secondBox = BoxBasic.createStandardBox(handle);
		secondBox.setID("#002#");
		secondBox.setParent(this);
		children.put(secondBox.getID(), secondBox);
	}

	public void paint(Canvas g) {

		super.paint(g);

        float leftBracketWidth = 0;
        Bracket lBracket = null;
        Bracket rBracket = null;
        
		String douhao = new String("，");
		
		float douhaoWidth = 0.0f;
		float dhSpace = 0.0f;

		// The first box is moved to this box's position before the delta is requested. The
		// returned delta then shifts this box and both children down by the same amount.
		firstBox.setLocation(x, y);
		float delta = getDeltaInTwoBox(getParent(), firstBox);
		firstBox.setLocation(x, y + delta);
        secondBox.setLocation(x, y + delta);
		setLocation(x, y + delta);
		
		//逗号的宽度
		douhaoWidth = mPaint.getTextSize()/2;//将逗号的宽度改成只支持getTextSize()/2的宽度

		//空格符
		int start = 0;
		int end = -1;
		StringBuffer strBuf = new StringBuffer(secondBox.getText());
		// Removes every @...@ span from the second box's text, so a@sp@b becomes ab. An unmatched
		// @ ends the loop and is kept.
		while (true) {// 去掉图形空格
			start = strBuf.indexOf("@", start);
			if (start == -1) {
				break;
			}
			end = strBuf.indexOf("@", start + 1);
			if (end == -1) {
				break;
			}
			strBuf.delete(start, end + 1);
		}

		// This overwrites the earlier half-text-size value. The comma gap becomes the width of the
		// remaining second text, and dhSpace repeats that value, so the gap counts twice in the
		// width.
		douhaoWidth = mPaint.measureText(strBuf.toString());
		dhSpace=douhaoWidth;

		// An empty stripped text collapses the second box to zero size.
		if (douhaoWidth==0.0f) {
			secondBox.setSize(0, 0);
			secondBox.setminiSize(0, 0);
		}

		if (!getTextAttr().setTextColor(mPaint)) {
			mPaint.setColor(Color.BLACK);
		}

		Node att = getTextAttr().getNode();
		NamedNodeMap attrs = att.getAttributes();
		int i = attrs.getLength();

		String atName = "";
		String atValue = "";
		// When the text node has no attributes, its parent's attributes are read instead. The loop
		// keeps only the last attribute, and a square bracket is chosen only when that attribute
		// is open with value [.
		if(0==i)
		{
			att=att.getParentNode();
			attrs=att.getAttributes();
			i=attrs.getLength();
		}
		for (int j = 0; j < i; j++) {
			atName = attrs.item(j).getNodeName();
			atValue = attrs.item(j).getNodeValue();
		}
		
		if(atName.equals("open")&&atValue.equals("["))
		{
	        lBracket = new LeftMiddleBracket(handle);
		}
		else
		{
	        lBracket = new LeftSmallBracket(handle);
		}

		leftBracketWidth = lBracket.getWidth();
        rBracket = new RightSmallBracket(handle);

		// The width sums the left bracket, the first box, both gaps, the second box and the right
		// bracket, for example 5+20+8+8+12+5 = 58. The height is the first box's height.
		setSize(leftBracketWidth + firstBox.getWidth() + douhaoWidth + dhSpace + secondBox.getWidth()
				+ rBracket.getWidth(), firstBox.getHeight());
		setminiSize(leftBracketWidth + firstBox.getWidth() + douhaoWidth + dhSpace
				+ secondBox.getWidth() + rBracket.getWidth(), firstBox.getHeight());
		resize();

        lBracket.setLocation(x, y);
        lBracket.paint(g);

		firstBox.setLocation(x + leftBracketWidth, y);
		firstBox.setFont(getParent().getFont());
		firstBox.paint(g);

		// The comma and second box are drawn only when the stripped text has width. The comma
		// baseline sits douhaoWidth above the first box's bottom edge.
		if (douhaoWidth>0) {
			g.drawText(douhao, firstBox.getX() + firstBox.getWidth(), firstBox
					.getY()
					+ firstBox.getHeight() - douhaoWidth, mPaint);
		
			secondBox.setLocation(firstBox.getX() + firstBox.getWidth() + douhaoWidth
					+dhSpace, firstBox.getY());
			secondBox.setFont(getParent().getFont());
			secondBox.paint(g);
		}

		rBracket.setLocation(firstBox.getX() + firstBox.getWidth() + douhaoWidth
				+ dhSpace+ secondBox.getWidth(), y);
		rBracket.paint(g);
	}

	@Override
	public void setSpace() {

	}

	@Override
	public MathMLParseTemplet[] getMathMLParseTemplet() {
		return new MathMLParseTemplet[] {
				new MathMLParseTemplet("#001#", new String[] { "mrow" }),
				new MathMLParseTemplet("#002#", new String[] { "mrow" }) };
	}

}
