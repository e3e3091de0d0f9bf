/*
 * Lays out a standard base box with a small box at its upper right, pushing the base down so that
 * the small box overlaps its top. Both children are created under #001# and #002# and linked as
 * west/east neighbours. paint and setSpace compute the same overlap ey, so both must change
 * together.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <html>
 * <br><b>文件名：</b>Supscript.java
 * <br><b>功能：</b>上标<br><br>
 */
public class Supscript extends SymbolBox {
    private BoxBasic baseBox;
    private BoxBasic supBox;

    public Supscript(HandleMathML handle) {
        super(handle);
        int scale = handle.getScale();
        float width = 9 * scale;
        float height = 9 * scale;
        setSize(width, height);
        setminiSize(width, height);

        addBox();
        resize();

        mainChild = baseBox;

        baseBox.setEast(supBox);
        supBox.setWest(baseBox);
    }

    @Override
    public void addBox() {
        baseBox = BoxBasic.createStandardBox(handle);
        baseBox.setID("#001#");
        baseBox.setParent(this);
        children.put(baseBox.getID(), baseBox);

        supBox = BoxBasic.createSmallBox(handle);
        supBox.setID("#002#");
        supBox.setParent(this);
        children.put(supBox.getID(), supBox);
    }

    @Override
    public void paint(Canvas g) {
        super.paint(g);
        // ey is half the sup height, or three quarters of the base height when the base is shorter
        // than that half. With sup 20 and base 30, ey is 10 and the base starts at y + 10. With
        // base 8, ey becomes 6 and the base starts at y + 14.
        float ey = supBox.getHeight() / 2;
        if (baseBox.getHeight() < ey) {
            ey = baseBox.getHeight() * 3 / 4;
        }

        baseBox.setLocation(x, y + (supBox.getHeight() - ey));
        baseBox.paint(g);

        supBox.setLocation(x + baseBox.getWidth() + 1, y);
        supBox.paint(g);

    }

    @Override
    public void setSpace() {
        float ey = supBox.getHeight() / 2;
        if (baseBox.getHeight() < ey) {
            ey = baseBox.getHeight() * 3 / 4;
        }

        baseBox.setHspace(supBox.getWidth() + 2);
        baseBox.setVspace(supBox.getHeight() - ey);

        supBox.setHspace(baseBox.getWidth() + 2);
        supBox.setVspace(baseBox.getHeight() - ey);

        // With base 30, sup 20 and ey 10, overh is 25 and underh is 15.
        setOverh(baseBox.getHeight() / 2 + supBox.getHeight() - ey);
        setUnderh(baseBox.getHeight() / 2);
    }

    @Override
    public MathMLParseTemplet[] getMathMLParseTemplet() {
        return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#", new String[]{"mrow"}),
                new MathMLParseTemplet("#002#", new String[]{"mrow"})};
    }

}
