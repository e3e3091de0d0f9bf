/*
 * Draws a definite integral: the integral sign, two small limit boxes stacked to its right, then
 * an integrand box, the letter d and a variable box. The constructor builds the four children in
 * addBox, sizes the symbol in proportion to the scale and links the children as neighbours. The
 * two limits point to each other north/south and both point east to the integrand, which points
 * west only to the upper limit. paint works out every child position from the running x offset at
 * draw time, setSpace reports the room the rest of the symbol takes, and allotMathML_to_children
 * hands each child its slice of the parsed MathML.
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
 * ∫~~~
 * 
 **/
public class Five5 extends SymbolBox
{

    private Box upperLimit;
    private Box lowerLimit;
    private Box integrand;
    private Box variable;
    private Paint mPaint = null;

    public Five5(Handle handle)
    {
        super(handle);

        int scale = handle.getScale();

        // The size grows linearly with scale; for example, scale 2 gives 59 by 31.
        float width = 29.5f * scale;
        float height = 15.5f * scale;

        setSize(width, height);
        setminiSize(width, height);

        addBox();

        resize();

        mainChild = integrand;

        upperLimit.setSouth(lowerLimit);
        upperLimit.setEast(integrand);
        lowerLimit.setNorth(upperLimit);
        lowerLimit.setEast(integrand);
        integrand.setWest(upperLimit);
        integrand.setEast(variable);
        variable.setWest(integrand);

        mPaint = new Paint();
    }

    public void addBox()
    {
        // The limits use small boxes, while the integrand and variable use standard boxes; the ids
        // #1# to #4# are the keys that allotMathML_to_children looks up.
        upperLimit = Box.createSmallBox(handle);
        upperLimit.setID("#1#");
        upperLimit.setParent(this);
        children.put(upperLimit.getID(), upperLimit);

        lowerLimit = Box.createSmallBox(handle);
        lowerLimit.setID("#2#");
        lowerLimit.setParent(this);
        children.put(lowerLimit.getID(), lowerLimit);

        integrand = Box.createStandardBox(handle);
        integrand.setID("#3#");
        integrand.setParent(this);
        children.put(integrand.getID(), integrand);

        variable = Box.createStandardBox(handle);
        variable.setID("#4#");
        variable.setParent(this);
        children.put(variable.getID(), variable);
    }

    public void paint(Canvas g)
    {
        super.paint(g);
        mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
        // tempX is the running left edge and starts 2 past the symbol's x.
        float tempX = x + 2f;

        // Scales 2 and 3 run identical code; any other scale uses tighter gaps and lower glyph
        // baselines.
        if (handle.getScale() == 2)
        {
            g.drawText("∫", tempX, y + (getHeight() + 13f) / 2, mPaint);
            tempX += 5f * 2f;
            // The limits are stacked with a 3 gap and the pair is centred vertically. With height
            // 31 and two 10-high limits, the upper starts at y + 4 and the lower starts at y + 17
            // and ends at y + 27.
            upperLimit.setLocation(tempX, y + (getHeight() - upperLimit.getHeight() - lowerLimit.getHeight() - 3f) / 2);
            upperLimit.paint(g);
            // The lower limit is placed from the upper limit's new Y, so the upper one must be
            // located first.
            lowerLimit.setLocation(tempX, upperLimit.getY() + upperLimit.getHeight() + 3f);
            lowerLimit.paint(g);
            // The integrand starts 2 past the wider limit; when the widths are equal, the lower
            // limit's width is used, which is the same value.
            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                tempX += upperLimit.getWidth() + 2f;
            }
            else
            {
                tempX += lowerLimit.getWidth() + 2f;
            }

            integrand.setLocation(tempX, y + (getHeight() - integrand.getHeight()) / 2);
            integrand.paint(g);
            tempX += integrand.getWidth();
            g.drawText("d", tempX, y + (getHeight() + 13f) / 2, mPaint);
            tempX += 5f * 3f;
            variable.setLocation(tempX, y + (getHeight() - variable.getHeight()) / 2);
            variable.paint(g);
        }
        else if (handle.getScale() == 3)
        {
            g.drawText("∫", tempX, y + (getHeight() + 13f) / 2, mPaint);
            tempX += 5f * 2f;
            upperLimit.setLocation(tempX, y + (getHeight() - upperLimit.getHeight() - lowerLimit.getHeight() - 3f) / 2);
            upperLimit.paint(g);
            lowerLimit.setLocation(tempX, upperLimit.getY() + upperLimit.getHeight() + 3f);
            lowerLimit.paint(g);
            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                tempX += upperLimit.getWidth() + 2f;
            }
            else
            {
                tempX += lowerLimit.getWidth() + 2f;
            }

            integrand.setLocation(tempX, y + (getHeight() - integrand.getHeight()) / 2);
            integrand.paint(g);
            tempX += integrand.getWidth();
            g.drawText("d", tempX, y + (getHeight() + 13f) / 2, mPaint);
            tempX += 5f * 3f;
            variable.setLocation(tempX, y + (getHeight() - variable.getHeight()) / 2);
            variable.paint(g);
        }
        else
        {
            g.drawText("∫", tempX, y + (getHeight() + 10f) / 2, mPaint);

            tempX += 4f * 2f;

            upperLimit.setLocation(tempX, y + (getHeight() - upperLimit.getHeight() - lowerLimit.getHeight() - 3f) / 2);
            upperLimit.paint(g);

            lowerLimit.setLocation(tempX, upperLimit.getY() + upperLimit.getHeight() + 3f);
            lowerLimit.paint(g);

            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                tempX += upperLimit.getWidth() + 2f;
            }
            else
            {
                tempX += lowerLimit.getWidth() + 2f;
            }

            integrand.setLocation(tempX, y + (getHeight() - integrand.getHeight()) / 2);

            integrand.paint(g);

            tempX += integrand.getWidth();

            g.drawText("d", tempX, y + (getHeight() + 10f) / 2, mPaint);

            tempX += 4f * 2f;

            variable.setLocation(tempX, y + (getHeight() - variable.getHeight()) / 2);

            variable.paint(g);
        }

    }

    public void setSpace()
    {
        // Each limit's horizontal space is the integrand and variable widths plus a gap (20 at
        // scale 2, 18 otherwise). The integrand and the variable each take the wider limit plus
        // the other's width plus that gap.
        if (handle.getScale() == 2)
        {
            upperLimit.setHspace(integrand.getWidth() + variable.getWidth() + 20f);
            lowerLimit.setHspace(integrand.getWidth() + variable.getWidth() + 20f);
            float hs;
            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                hs = upperLimit.getWidth();
            }
            else
            {
                hs = lowerLimit.getWidth();
            }
            integrand.setHspace(hs + variable.getWidth() + 20f);
            variable.setHspace(hs + integrand.getWidth() + 20f);
            // Each limit's vertical space is the other limit's height plus the 3 gap that paint
            // leaves between them.
            upperLimit.setVspace(lowerLimit.getHeight() + 3f);
            lowerLimit.setVspace(upperLimit.getHeight() + 3f);
        }
        else
        {
            upperLimit.setHspace(integrand.getWidth() + variable.getWidth() + 18f);
            lowerLimit.setHspace(integrand.getWidth() + variable.getWidth() + 18f);
            float hs;
            if (upperLimit.getWidth() > lowerLimit.getWidth())
            {
                hs = upperLimit.getWidth();
            }
            else
            {
                hs = lowerLimit.getWidth();
            }
            integrand.setHspace(hs + variable.getWidth() + 18f);
            variable.setHspace(hs + integrand.getWidth() + 18f);
            upperLimit.setVspace(lowerLimit.getHeight() + 3f);
            lowerLimit.setVspace(upperLimit.getHeight() + 3f);
        }
    }

    public void allotMathML_to_children(Node node)
    {
        // The node's children are read by index with no checks: child 0 holds the limits, child 1
        // the integrand and child 3 the variable, and child 2 is not read. If the node has too few
        // children, item() returns null and the call chain throws a NullPointerException.
        NodeList childnodes = node.getChildNodes();

        NodeList nl_integrand = childnodes.item(1).getChildNodes();

        NodeList nl_variable = childnodes.item(3).getChildNodes();

        NodeList nl_limit = childnodes.item(0).getChildNodes();

        // Within the limit element, child 1 goes to the lower limit (#2#) and child 2 goes to the
        // upper limit (#1#).
        NodeList nl_lowerLimit = nl_limit.item(1).getChildNodes();

        NodeList nl_upperLimit = nl_limit.item(2).getChildNodes();

        children.get("#1#").allotMathML_to_children(nl_upperLimit);

        children.get("#2#").allotMathML_to_children(nl_lowerLimit);

        children.get("#3#").allotMathML_to_children(nl_integrand);

        children.get("#4#").allotMathML_to_children(nl_variable);
    }
}
