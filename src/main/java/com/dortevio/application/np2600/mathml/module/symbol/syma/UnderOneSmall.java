/*
 * Places a small box 2 px under a standard main box, with both centred in this box's width. The
 * children are #001# main and #002# under, linked north/south. When the under text is a lone brace
 * character, paint scales it by the length of the main text.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <html>
 * <br><b>文件名：</b>UnderOneSmall.java
 * <br><b>功能：</b>下标<br><br>
 */
public class UnderOneSmall extends SymbolBox {

    private BoxBasic underBox;
    private BoxBasic mainBox;

    public UnderOneSmall(HandleMathML handle) {
        super(handle);
        int scale = handle.getScale();
        float width = 5 * scale;
        // At scale 2 the box starts at 10 by 34.
        float height = 17 * scale;

        setSize(width, height);
        setminiSize(width, height);

        addBox();
        resize();

        mainChild = mainBox;

        mainBox.setSouth(underBox);
        underBox.setNorth(mainBox);

    }

    @Override
    public void addBox() {
        mainBox = BoxBasic.createStandardBox(handle);
        mainBox.setID("#001#");
        mainBox.setParent(this);
        children.put(mainBox.getID(), mainBox);

        underBox = BoxBasic.createSmallBox(handle);
        underBox.setID("#002#");
        underBox.setParent(this);
        children.put(underBox.getID(), underBox);
    }

    @Override
    public void paint(Canvas g) {
        super.paint(g);

        mainBox.setLocation(x + (getWidth() - mainBox.getWidth()) / 2, y);
        mainBox.paint(g);

        String mianText = new String(mainBox.getText());
        String unText = new String(underBox.getText());
        int l = 0;
        // Markers of the form @ddd@ are removed first, so they count neither toward the
        // single-character test nor toward the length.
        unText = unText.replaceAll("@[0-9][0-9][0-9]@", "");
        // a lone U+FE38 under-brace is stretched to the width of the main text
        if (unText.length() == 1 && unText.charAt(0) == 65080) {
            mianText = mianText.replaceAll("@[0-9][0-9][0-9]@", "");
            l = mianText.length();
            underBox.setTextScale(l);
            underBox.setTextNeedScalesH(true);
        }

        // l stays 0 unless the brace case applies. In that case the under box shifts left by 6 px
        // per main character, for example 18 px for a three-character main text scaled by 3.
        underBox.setLocation(x + (getWidth() - underBox.getWidth()) / 2 - 6 * l, y + mainBox.getHeight() + 2);
        underBox.paint(g);

    }

    @Override
    public void setSpace() {
        mainBox.setHspace(0);
        mainBox.setVspace(underBox.getHeight() + 2);

        underBox.setVspace(mainBox.getHeight() + 2);

        setOverh(mainBox.getHeight() / 2);
        // With main 20 and under 10, overh is 10 and underh is 22.
        setUnderh(mainBox.getHeight() / 2 + underBox.getHeight() + 2);
    }

    @Override
    public MathMLParseTemplet[] getMathMLParseTemplet() {
        return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#", new String[]{"mrow"}),
                new MathMLParseTemplet("#002#", new String[]{"mrow"})};
    }

}
