/*
 * Draws a square-root sign with straight lines in front of one standard radicand box, #001#. Each
 * side of the box is 13.5 times the handle's scale. paint right-aligns the radicand and draws the
 * sign to its left, and setSpace reserves fixed room for the strokes.
 */
package com.dortevio.application.np2600.mathml.module.symbol.syma;

import android.graphics.Canvas;

import com.dortevio.application.np2600.mathml.graphics.CommonPaint;
import com.dortevio.application.np2600.mathml.module.BoxBasic;
import com.dortevio.application.np2600.mathml.module.HandleMathML;
import com.dortevio.application.np2600.mathml.module.MathMLParseTemplet;
import com.dortevio.application.np2600.mathml.module.SymbolBox;

/**
 * 静态根式
 */
public class TRadicalSign extends SymbolBox {

    // 被开方数
    private BoxBasic radicandBox;

    private CommonPaint mPaint = null;

    public TRadicalSign(HandleMathML handle) {
        super(handle);
        setSize(27, 27);
        setminiSize(27, 27);

        setSize(13.5f * handle.getScale(), 13.5f * handle.getScale());
        setminiSize(13.5f * handle.getScale(), 13.5f * handle.getScale());

        addBox();
        resize();

        mainChild = radicandBox;

        mPaint = new CommonPaint();
    }

    @Override
    public void addBox() {
        radicandBox = BoxBasic.createStandardBox(handle);
        radicandBox.setID("#001#");
        radicandBox.setParent(this);
        children.put(radicandBox.getID(), radicandBox);
    }

    @Override
    public void paint(Canvas g) {
        super.paint(g);
        int width = (int) this.width;
        int height = (int) this.height;
        // The radicand's right edge sits 1 px inside this box. radicandY is where its top would be
        // if it were bottom-aligned, and it serves only to place the hook of the sign.
        float radicandX = x + width - 1 - radicandBox.getWidth();
        float radicandY = y + height - 1 - radicandBox.getHeight();

        radicandBox.setLocation(radicandX, y + 4);
        radicandBox.paint(g);

        mPaint.setAntiAlias(true);
        // The strokes, in order, are: the bar over the radicand at y + 2; the long diagonal down
        // to the bottom edge 7 px to the left; a stroke back up to 13 px left, near the radicand's
        // middle; and a short tick ending 15 px left.
        g.drawLine(radicandX, y + 2, radicandX + radicandBox.getWidth(), y + 2, mPaint);
        g.drawLine(radicandX, y + 2, radicandX - 7, y + height, mPaint);
        g.drawLine(radicandX - 7, y + height, radicandX - 13, radicandY + radicandBox.getHeight() / 2 - 1, mPaint);
        g.drawLine(radicandX - 13, radicandY + radicandBox.getHeight() / 2 - 1, radicandX - 15, radicandY + radicandBox.getHeight() / 2 + 2, mPaint);
    }

    @Override
    public void setSpace() {
        radicandBox.setHspace(17);
        radicandBox.setVspace(9);
        // overh plus underh equals the radicand height plus 9, the same 9 that is set as vspace.
        setOverh(radicandBox.getHeight() / 2 + 4);
        setUnderh(radicandBox.getHeight() / 2 + 5);
    }

    @Override
    public MathMLParseTemplet[] getMathMLParseTemplet() {
        return new MathMLParseTemplet[]{new MathMLParseTemplet("#001#", new String[0], (byte) -1)};
    }

}
