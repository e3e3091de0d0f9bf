/*
 * Draws a summation sign with a small box under it and a standard body box to its right; the lower
 * box and the body are linked as east/west neighbours. paint centres the sign and the lower box in
 * a column as wide as the wider of the two. setSpace repeats that width but uses the font size as
 * the glyph width.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symc;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;
import com.dortevio.application.np2600.GongshiView.font.InputFont;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ∑~
 * 
 **/
public class Five7 extends SymbolBox
{
    private Box lowerLimit;
    private Box body;
    private Paint mPaint = null;

    public Five7(Handle handle)
    {
        super(handle);

        int scale = handle.getScale();

        // Scales other than 1 and 2 keep 30 by 52; scale 1 gives 10 by 20.
        float width = 30f;
        float height = 52f;

        if (scale == 1)
        {
            width = scale * 10f;
            height = scale * 20f;
        }
        else if (handle.getScale() == 2)
        {
            width = 15f;
            height = 26f;
        }

        setSize(width, height);
        setminiSize(width, height);

        addBox();

        resize();

        mainChild = body;

        lowerLimit.setEast(body);
        body.setWest(lowerLimit);

        mPaint = new Paint();
    }

    public void addBox()
    {
        lowerLimit = Box.createSmallBox(handle);
        lowerLimit.setID("#1#");
        lowerLimit.setParent(this);
        children.put(lowerLimit.getID(), lowerLimit);

        body = Box.createStandardBox(handle);
        body.setID("#2#");
        body.setParent(this);
        children.put(body.getID(), body);
    }

    public void paint(Canvas g)
    {
        super.paint(g);
        mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
        float tWidth = mPaint.measureText("∑");
        // The column width is the wider of the lower box and the measured glyph. The lower box is
        // centred under the glyph, one text size below y, and the body starts at x + max.
        float max = lowerLimit.getWidth();
        if (max > tWidth)
        {
            g.drawText("∑", x + (max - tWidth) / 2f, y+ mPaint.getTextSize()-5f, mPaint);
        }
        else
        {
            max = tWidth;
            g.drawText("∑", x, y + mPaint.getTextSize()-5f,mPaint);
        }
        lowerLimit.setLocation(x + (max - lowerLimit.getWidth()) / 2, y + mPaint.getTextSize());
        body.setLocation(x + max, y + (mPaint.getTextSize() - body.getHeight()) / 2);
        lowerLimit.paint(g);
        body.paint(g);
    }

    public void setSpace()
    {
        float tWidth = InputFont.getSymbolFontSize(handle);
        float max = lowerLimit.getWidth() > tWidth ? lowerLimit.getWidth() : tWidth;
        lowerLimit.setHspace(body.getWidth() + max - lowerLimit.getWidth());
        lowerLimit.setVspace(tWidth);
        // The body's vertical space is the lower box's height, which is the part of the symbol
        // below the sign's text band.
        body.setVspace(lowerLimit.getHeight());

    }

    public void allotMathML_to_children(Node node)
    {
        // All MathML reads go through the node's first child: the last child of its item 0 fills
        // the lower box, and its item 1 fills the body.
        NodeList parent = node.getFirstChild().getChildNodes();

        NodeList nl_lowest = parent.item(0).getLastChild().getChildNodes();

        NodeList nl_body = parent.item(1).getChildNodes();

        children.get("#1#").allotMathML_to_children(nl_lowest);

        children.get("#2#").allotMathML_to_children(nl_body);
    }
}
