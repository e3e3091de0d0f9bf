/*
 * Draws a product sign followed by two small limit boxes stacked to its right and a standard body
 * box after them. The constructor sizes the symbol, builds the three children and links the limits
 * north/south, with both pointing east to the body. paint first works out every child position
 * from a running x offset and only then paints the children. setSpace tells each child the width
 * and height the others take, and allotMathML_to_children maps MathML child indices onto the child
 * ids.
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
 * ∏~~~
 * 
 **/
public class Five8 extends SymbolBox
{

    private Box upperLimit;
    private Box lowerLimit;
    private Box body;
    private Paint mPaint = null;

    public Five8(Handle handle)
    {
        super(handle);

        int scale = handle.getScale();

        // Every scale but 1 keeps 63 by 32; scale 1 gives 18 by 16.
        float width = 63f;
        float height = 32f;

        if (scale == 1)
        {
            width = scale * 18f;
            height = scale * 16f;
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
        float forward = x + 2f;

        if (handle.getScale() == 2)
        {
            // The baseline is cast to int piece by piece, so the halving is integer division: with
            // y = 0 and height 32, the baseline is 15 + 17 / 2 = 15 + 8 = 23.
            g.drawText("∏", (int) forward, (int) y + 15 + (int) (height - 15f) / 2, mPaint);
            // The limits start 23 past the sign at scale 2 and 17 past it at other scales.
            forward += 23f;
            // The limit pair is centred vertically with a 3 gap, using the height field directly;
            // the lower limit is placed from the upper one's new Y.
            upperLimit.setLocation(forward, y + (height - lowerLimit.getHeight() - upperLimit.getHeight() - 3f) / 2f);
            lowerLimit.setLocation(forward, upperLimit.getY() + upperLimit.getHeight() + 3f);
            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                forward += upperLimit.getWidth() + 2f;
            }
            else
            {
                forward += lowerLimit.getWidth() + 2f;
            }
            body.setLocation(forward, y + (getHeight() - body.getHeight()) / 2);
        }
        else
        {
            g.drawText("∏", (int) forward, (int) y + 15 + (int) (height - 21f) / 2, mPaint);
            forward += 17f;
            upperLimit.setLocation(forward, y + (height - lowerLimit.getHeight() - upperLimit.getHeight() - 3f) / 2f);
            lowerLimit.setLocation(forward, upperLimit.getY() + upperLimit.getHeight() + 3f);
            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                forward += upperLimit.getWidth() + 2f;
            }
            else
            {
                forward += lowerLimit.getWidth() + 2f;
            }
            body.setLocation(forward, y + (getHeight() - body.getHeight()) / 2);
        }

        // In both branches, painting happens only after all locations are set.
        upperLimit.paint(g);
        lowerLimit.paint(g);
        body.paint(g);
    }

    public void setSpace()
    {
        if (handle.getScale() == 2)
        {
            // The gap is 21 (7 × 3) at scale 2 and 17 (7 × 2 + 3) otherwise. Each limit's
            // horizontal space is the body width plus the gap, and the body's is the wider limit
            // plus the gap.
            upperLimit.setHspace(body.getWidth() + 7f * 3f);
            // Each limit's vertical space is the other limit's height plus the 3 gap that paint
            // leaves between them.
            upperLimit.setVspace(lowerLimit.getHeight() + 3f);
            lowerLimit.setHspace(body.getWidth() + 7f * 3f);
            lowerLimit.setVspace(upperLimit.getHeight() + 3f);
            float hs;
            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                hs = upperLimit.getWidth();
            }
            else
            {
                hs = lowerLimit.getWidth();
            }
            body.setHspace(hs + 7f * 3f);
        }
        else
        {
            upperLimit.setHspace(body.getWidth() + 7f * 2f + 3f);
            upperLimit.setVspace(lowerLimit.getHeight() + 3f);
            lowerLimit.setHspace(body.getWidth() + 7f * 2f + 3f);
            lowerLimit.setVspace(upperLimit.getHeight() + 3f);
            float hs;
            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                hs = upperLimit.getWidth();
            }
            else
            {
                hs = lowerLimit.getWidth();
            }
            body.setHspace(hs + 7f * 2f + 3f);
        }
    }

    public void allotMathML_to_children(Node node)
    {
        // Child 1 of the node fills the body. Within child 0, item 2 goes to #1#, the box painted
        // on top, and item 1 goes to #2#, painted below it. The indices are read without checks,
        // so a node with too few children throws a NullPointerException.
        NodeList parent = node.getChildNodes();

        NodeList nl_body = parent.item(1).getChildNodes();

        parent = parent.item(0).getChildNodes();

        NodeList nl_lowest = parent.item(2).getChildNodes();

        NodeList nl_highest = parent.item(1).getChildNodes();

        children.get("#1#").allotMathML_to_children(nl_lowest);
        children.get("#2#").allotMathML_to_children(nl_highest);
        children.get("#3#").allotMathML_to_children(nl_body);
    }
}
