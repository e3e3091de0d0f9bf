/*
 * Stacks a small superscript and a small subscript in a column 2 px right of a standard base box,
 * 5 px apart, with the base centred against the column. The children are #001# base, #002# sup and
 * #003# sub; the sup links west to the base and south to the sub. paint recomputes every position
 * on each call, and setSpace sizes the base's hspace from the wider script.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <html>
 * <br><b>文件名：</b>SupAndSub.java
 * <br><b>功能：</b>上标和下标<br><br>
 */
public class SupAndSub extends SymbolBox {
    private BoxBasic baseBox;
    private BoxBasic supBox;
    private BoxBasic subBox;

    public SupAndSub(HandleMathML handle) {
        super(handle);
        int scale = handle.getScale();
        float width = 9 * scale;
        float height = 14.5F * scale;
        setSize(width, height);
        setminiSize(width, height);

        addBox();
        resize();

        mainChild = baseBox;

        baseBox.setEast(supBox);
        supBox.setWest(baseBox);
        supBox.setSouth(subBox);
        subBox.setNorth(supBox);
        subBox.setWest(baseBox);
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

        subBox = BoxBasic.createSmallBox(handle);
        subBox.setID("#003#");
        subBox.setParent(this);
        children.put(subBox.getID(), subBox);
    }

    @Override
    public void paint(Canvas g) {
        super.paint(g);

        // This first placement only fixes sy and sey; all three boxes are placed again below
        // before they are painted.
        supBox.setLocation(x + baseBox.getWidth() + 2, y + (getHeight() - supBox.getHeight() - 5 - subBox.getHeight()) / 2);
        subBox.setLocation(x + baseBox.getWidth() + 2, supBox.getY() + supBox.getHeight() + 5);

        float sy = supBox.getY();
        float sey = subBox.getY();
        baseBox.setLocation(x, (sy + supBox.getHeight() + sey) / 2 - baseBox.getHeight() / 2);

        float markY = 0;
        // In the final sup position the centring uses only two thirds of the sup height. With
        // height 40 and both scripts 12 high, the first pass puts sup at y + 5.5 and this pass
        // puts it at y + 7.5. The sub stays at y + 22.5 because it is placed from sy.
        supBox.setLocation(x + baseBox.getWidth() + 2, y + (getHeight() - (supBox.getHeight() * 2 / 3) - 5 - subBox.getHeight()) / 2 + markY);
        supBox.paint(g);

        subBox.setLocation(x + baseBox.getWidth() + 2, sy + supBox.getHeight() + 5 + markY);
        subBox.paint(g);

        // The base is centred on the midpoint of the first-pass sup top and the sub top, plus half
        // a sup height; with the numbers above that midpoint is y + 20.
        baseBox.setLocation(x, (sy + supBox.getHeight() + sey) / 2 - baseBox.getHeight() / 2 + markY);
        baseBox.paint(g);
    }

    @Override
    public void setSpace() {
        float width;
        if (supBox.getWidth() > subBox.getWidth()) {
            width = supBox.getWidth();
        } else {
            width = subBox.getWidth();
        }
        baseBox.setHspace(width + 2);
        baseBox.setVspace(0);

        supBox.setVspace(subBox.getHeight() + 5);

        subBox.setVspace(supBox.getHeight() + 5);

        setOverh(supBox.getHeight() + 3);
        setUnderh(subBox.getHeight() + 2);
    }

    @Override
    public MathMLParseTemplet[] getMathMLParseTemplet() {
        // The templates list the base, then the sub slot #003#, then the sup slot #002#.
        return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#", new String[]{"mrow"}), new MathMLParseTemplet("#003#", new String[]{"mrow"}),
                new MathMLParseTemplet("#002#", new String[]{"mrow"})};
    }

}
