/*
 * Lays out a standard base box with a small box at its lower right, the small box overlapping the
 * bottom of the base. The constructor creates both children under #001# and #002#, links them as
 * east/west neighbours and makes the base the mainChild. paint and setSpace compute the same
 * overlap value, so a change to one needs the same change in the other.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <html>
 * <br><b>文件名：Subscript.java</b>
 * <br><b>功能：</b>下标<br><br>
 */
public class Subscript extends SymbolBox {

    private BoxBasic baseBox;
    private BoxBasic subBox;

    public Subscript(HandleMathML handle) {
        super(handle);
        int scale = handle.getScale();
        float width = 9 * scale;
        float height;
        // Scale 3 gives a 27 by 36 box; any other scale gives a square, for example 18 by 18 at
        // scale 2.
        if (scale == 3) {
            height = 12 * scale;
        } else {
            height = 9 * scale;
        }
        setSize(width, height);
        setminiSize(width, height);

        addBox();
        resize();

        mainChild = baseBox;

        baseBox.setEast(subBox);
        subBox.setWest(baseBox);

    }

    @Override
    public void addBox() {
        baseBox = BoxBasic.createStandardBox(handle);
        baseBox.setID("#001#");
        baseBox.setParent(this);
        children.put(baseBox.getID(), baseBox);

        subBox = BoxBasic.createSmallBox(handle);
        subBox.setID("#002#");
        subBox.setParent(this);
        children.put(subBox.getID(), subBox);
    }

    @Override
    public void paint(Canvas g) {
        super.paint(g);
        // ey is how far the sub box rises into the base: half the sub height, or a quarter of the
        // base height when the base is no taller than that half. With base 30 and sub 20, ey is
        // 10, so the sub's top lands at y + 20.
        float ey = subBox.getHeight() / 2;
        if (baseBox.getHeight() <= ey) {
            ey = baseBox.getHeight() / 4;
        }

        baseBox.setLocation(x, y);
        baseBox.paint(g);

        subBox.setLocation(x + baseBox.getWidth() - 1, y + baseBox.getHeight() - ey);
        subBox.paint(g);

    }

    @Override
    public void setSpace() {
        float ey = subBox.getHeight() / 2;
        if (baseBox.getHeight() <= ey) {
            ey = baseBox.getHeight() / 4;
        }

        baseBox.setHspace(subBox.getWidth());
        baseBox.setVspace(subBox.getHeight() - ey);

        subBox.setHspace(baseBox.getWidth());
        subBox.setVspace(baseBox.getHeight() - ey);

        setOverh(baseBox.getHeight() / 2);
        // With base 30, sub 20 and ey 10, overh is 15 and underh is 25.
        setUnderh(baseBox.getHeight() / 2 + subBox.getHeight() - ey);
    }

    @Override
    public MathMLParseTemplet[] getMathMLParseTemplet() {
        return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#", new String[]{"mrow"}),
                new MathMLParseTemplet("#002#", new String[]{"mrow"})};
    }

}
