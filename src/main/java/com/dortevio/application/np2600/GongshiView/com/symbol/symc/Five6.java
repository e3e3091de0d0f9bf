/*
 * Draws a summation sign with a small upper limit box above it, a small lower limit box below it
 * and a standard body box to its right. The constructor sizes the symbol by scale, builds the
 * three children and links them as neighbours. paint centres the sign and both limits in a column
 * as wide as the widest of the three. setSpace rebuilds that column width but uses the font size
 * for the glyph width. allotMathML_to_children takes the limits from the first MathML child and
 * gives the body the full child list.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;
import com.dortevio.application.np2600.GongshiView.font.InputFont;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ∑
 * 
 **/
public class Five6 extends SymbolBox
{
    private Box upperLimit;
    private Box lowerLimit;
    private Box body;
    private Paint mPaint = null;

    public Five6(Handle handle)
    {
        super(handle);

        // Scales other than 1 and 2 keep 30 by 70.
        float width = 30f;
        float height = 70f;

        if (handle.getScale() == 1)
        {
            width = 10f * handle.getScale();
            height = 35f * handle.getScale();
        }
        else if (handle.getScale() == 2)
        {
            width = 15f;
            height = 50f;
        }

        setSize(width, height);
        setminiSize(width, height);

        addBox();

        resize();

        mainChild = body;

        upperLimit.setSouth(lowerLimit);
        upperLimit.setEast(body);
        lowerLimit.setNorth(upperLimit);
        lowerLimit.setEast(body);
        body.setWest(upperLimit);
        body.setSouth(lowerLimit);
        body.setNorth(upperLimit);

        mPaint = new Paint();
    }

    public void addBox()
    {
        upperLimit = Box.createSmallBox(handle);
        upperLimit.setID("#1#");
        upperLimit.setParent(this);
        children.put(upperLimit.getID(), upperLimit);

        lowerLimit = Box.createSmallBox(handle);
        lowerLimit.setID("#2#");
        lowerLimit.setParent(this);
        children.put(lowerLimit.getID(), lowerLimit);

        body = Box.createStandardBox(handle);
        body.setID("#3#");
        body.setParent(this);
        children.put(body.getID(), body);
    }

    public void paint(Canvas g)
    {
        super.paint(g);
        mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
        float tWidth = mPaint.measureText("∑");
        // max becomes the column width, the widest of the two limits and the glyph. With a 20-wide
        // glyph and limits 30 and 12 wide, the glyph is drawn at x + 5, the upper limit at x, the
        // lower limit at x + 9 and the body at x + 30.
        float max = upperLimit.getWidth() > lowerLimit.getWidth() ? upperLimit.getWidth() : lowerLimit.getWidth();
        if (max > tWidth)
        {
            g.drawText("∑", x + (max - tWidth) / 2f, y + upperLimit.getHeight() + mPaint.getTextSize()-5f,mPaint);
        }
        else
        {
            max = tWidth;
            g.drawText("∑", x, y + upperLimit.getHeight() + mPaint.getTextSize()-5f,mPaint);
        }
        upperLimit.setLocation(x + (max - upperLimit.getWidth()) / 2, y);
        // The lower limit starts one text size below the upper limit's bottom, and the body is
        // centred vertically on that text-size band.
        lowerLimit.setLocation(x + (max - lowerLimit.getWidth()) / 2, y + upperLimit.getHeight() + mPaint.getTextSize());
        body.setLocation(x + max, y + upperLimit.getHeight() + (mPaint.getTextSize() - body.getHeight()) / 2);

        upperLimit.paint(g);
        lowerLimit.paint(g);
        body.paint(g);
    }

    public void setSpace()
    {
        float max = upperLimit.getWidth() > lowerLimit.getWidth() ? upperLimit.getWidth() : lowerLimit.getWidth();
        // Here the font size is used as the glyph width, while paint measures the glyph, so the
        // two column widths can differ.
        float tWidth = InputFont.getSymbolFontSize(handle);
        max = max > tWidth ? max : tWidth;
        upperLimit.setHspace(max - upperLimit.getWidth() + body.getWidth());
        upperLimit.setVspace(tWidth);
        lowerLimit.setHspace(max - lowerLimit.getWidth() + body.getWidth());
        lowerLimit.setVspace(upperLimit.getHeight() + tWidth);
        body.setHspace(max);
    }

    public void allotMathML_to_children(Node node)
    {
        NodeList nl, nl1 = null, nl2 = null;

        NodeList list_mn = node.getChildNodes();

        nl = list_mn.item(0).getChildNodes();

        nl1 = nl.item(2).getChildNodes();

        nl2 = nl.item(1).getChildNodes();

        // The body receives a munderover template and then the whole child list of the node, not a
        // single slice of it.
        children.get("#3#").setMathMLParseTemplet(new MathMLParseTemplet("#3#", new String[] {}, "munderover", null,
                new String[] {}));

        children.get("#1#").allotMathML_to_children(nl1);

        children.get("#2#").allotMathML_to_children(nl2);

        children.get("#3#").allotMathML_to_children(list_mn);
    }
}
