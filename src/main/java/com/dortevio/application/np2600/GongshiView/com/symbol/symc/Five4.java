/*
 * Draws an integral sign followed by an integrand box, the letter d and a variable box, all in one
 * row from left to right. The constructor sizes the symbol, creates the two child boxes through
 * addBox, calls resize and links the children as east/west neighbours. paint sets each child's
 * location from a running x offset just before painting it, so child positions are only valid
 * after a paint pass. setSpace tells each child how much room the rest of the symbol takes, and
 * getMathMLParseTemplet describes how the two children map onto MathML rows.
 */
package com.dortevio.application.np2600.GongshiView.com.symbol.symc;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.dortevio.application.np2600.GongshiView.com.Box;
import com.dortevio.application.np2600.GongshiView.com.Handle;
import com.dortevio.application.np2600.GongshiView.com.MathMLParseTemplet;
import com.dortevio.application.np2600.GongshiView.com.SymbolBox;
import com.dortevio.application.np2600.GongshiView.font.InputFont;

/**
 * integral symbol
 **/
public class Five4 extends SymbolBox
{
    private Box integrand;
    private Box variable;
    private Paint mPaint = null;

    public Five4(Handle handle)
    {
        super(handle);

        // Every scale except 1 keeps the 61 by 30 default; scale 1 gives 25 by 12, because the
        // multiply by getScale() is then by one.
        float width = 61f;
        float height = 30f;

        if (handle.getScale() == 1)
        {
            width = 25f * handle.getScale();
            height = 12f * handle.getScale();
        }

        setSize(width, height);
        setminiSize(width, height);

        // The children must exist before the neighbour links below, which call methods on them.
        addBox();

        resize();

        mainChild = integrand;

        integrand.setEast(variable);
        variable.setWest(integrand);

        mPaint = new Paint();
    }

    public void addBox()
    {
        integrand = Box.createStandardBox(handle);
        integrand.setID("#1#");
        integrand.setParent(this);
        children.put(integrand.getID(), integrand);

        variable = Box.createStandardBox(handle);
        variable.setID("#2#");
        variable.setParent(this);
        children.put(variable.getID(), variable);
    }

    public void paint(Canvas g)
    {
        super.paint(g);
        mPaint.setTextSize(InputFont.getSymbolFontSize(handle));
        // forwardX is the running left edge, and each drawn item advances it by its width or by a
        // fixed gap. At the default scale, with x = 0 and a 40-wide integrand, the integrand sits
        // at 10, the d at 50 and the variable at 58.
        float forwardX = x + 2f;
        final int scale=handle.getScale();
        final float textsize=mPaint.getTextSize();
        Log.v("FormulaView","dbg Five3  scale="
        		+scale+"getTextSize="+textsize+", e.getHeight()="+integrand.getHeight());
        if(scale==2){
        	// Each scale branch uses its own glyph baselines and gaps; only the child boxes are
        	// centred vertically on the symbol height.
        	g.drawText("∫", forwardX, y + (getHeight()+10f) / 2, mPaint);
            forwardX += 4f * 2f;
            integrand.setLocation(forwardX, y + (getHeight() - integrand.getHeight()) / 2);
            integrand.paint(g);
            forwardX += integrand.getWidth();

            g.drawText("d", forwardX, y + (getHeight()+14f*1f) / 2, mPaint);
            forwardX += (24f-1f) * 1f;
            variable.setLocation(forwardX, y + (getHeight() - variable.getHeight()) / 2);
            variable.paint(g);
        }else if(scale==3){
        	// Scale 3 anchors the glyph baselines to the text size (y + textsize - 6) instead of
        	// to the symbol height.
        	g.drawText("∫", forwardX, y + textsize-1f*6f, mPaint);
            forwardX += 5f * 2f;
            integrand.setLocation(forwardX, y + (getHeight() - integrand.getHeight()) / 2);
            integrand.paint(g);
            forwardX += integrand.getWidth();
            g.drawText("d", forwardX, y + textsize-1f*6f, mPaint);
            forwardX += (32f-1f) * 1f;
            variable.setLocation(forwardX, y + (getHeight() - variable.getHeight()) / 2);
            variable.paint(g);
        }
        else {
        	g.drawText("∫", forwardX, y + (getHeight()+6f) / 2, mPaint);
            forwardX += 4f * 2f;
            integrand.setLocation(forwardX, y + (getHeight() - integrand.getHeight()) / 2);
            integrand.paint(g);
            forwardX += integrand.getWidth();
            g.drawText("d", forwardX, y + (getHeight() + 10f) / 2f, mPaint);
            forwardX += 4f * 2f;
           	variable.setLocation(forwardX, y + (getHeight() - variable.getHeight()) / 2);
            variable.paint(g);
        }

    }

    public void setSpace()
    {
        // Only the taller child gets a horizontal space, which is the other child's width plus a
        // fixed gap (20 at scale 2, 15 otherwise). When the heights are equal, the variable gets
        // it.
        if(handle.getScale()==2){
    	    if (integrand.getHeight() > variable.getHeight())
    	    {
    	        integrand.setHspace(variable.getWidth() + 5f * 4f);
    	    }
    	    else
    	    {
    	        variable.setHspace(integrand.getWidth() + 5f * 4f);
    	    }
        }else{
    	    if (integrand.getHeight() > variable.getHeight())
    	    {
    	        integrand.setHspace(variable.getWidth() + 5f * 3f);
    	    }
    	    else
    	    {
    	        variable.setHspace(integrand.getWidth() + 5f * 3f);
    	    }
        }
        integrand.setVspace(0f);
    }

    public MathMLParseTemplet[] getMathMLParseTemplet()
    {
        // Positions 1 and 3 bind children #1# and #2# to mrow elements; positions 0 and 2 use the
        // no-argument template.
        MathMLParseTemplet[] parse = new MathMLParseTemplet[4];

        parse[0] = new MathMLParseTemplet();
        parse[1] = new MathMLParseTemplet("#1#", new String[] { "mrow" });
        parse[2] = new MathMLParseTemplet();
        parse[3] = new MathMLParseTemplet("#2#", new String[] { "mrow" });

        return parse;
    }
}
