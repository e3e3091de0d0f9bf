/*
 * Holds one standard-size child box under ID #001#, sized from the handle's scale and drawn at
 * this box's own origin, and picks its parse template from the inherited mathTag.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * <html>
 * <br><b>文件名：</b>SBox.java
 * <br><b>功能：</b>S符号框<br><br>
 */
public class SBox extends SymbolBox {

    private BoxBasic baseBox;

    /**
     * With scale 2 the initial and minimum size are 10 by 20; addBox must run before mainChild is
     * assigned, because baseBox stays null until addBox runs.
     */
    public SBox(HandleMathML handle) {
        super(handle);
        int scale = handle.getScale();
        float width = 5 * scale;
        float height = 10 * scale;
        setSize(width, height);
        setminiSize(width, height);

        addBox();
        resize();

        mainChild = baseBox;

    }

    @Override
    public void addBox() {
        baseBox = BoxBasic.createStandardBox(handle);
        baseBox.setID("#001#");
        baseBox.setParent(this);
        children.put(baseBox.getID(), baseBox);
    }

    @Override
    public void paint(Canvas g) {
        super.paint(g);
        baseBox.setLocation(x, y);
        baseBox.paint(g);
    }

    @Override
    public MathMLParseTemplet[] getMathMLParseTemplet() {
        // The #001# slot accepts mrow only for exactly this tag string; any other tag gets an
        // empty name list with flag -1.
        if (mathTag.equals("<mstyle><mrow></mrow></mstyle>")) {
            return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#", new String[]{"mrow"})};
        } else {
            return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#", new String[0], (byte) -1)};
        }

    }

}
