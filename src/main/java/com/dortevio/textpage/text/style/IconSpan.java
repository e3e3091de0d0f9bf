/*
 * Reserves a leading margin of the drawable's intrinsic width plus 20 px, reports a line count of
 * 3, and paints the drawable only when drawLeadingMargin is called with first set.
 */
package com.dortevio.textpage.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dortevio.textpage.text.Layout;

public class IconSpan implements LeadingMarginSpan.LeadingMarginSpan2{

    private Drawable mBitmap;
    private int mLines;

    public IconSpan(Drawable bmp){
        Log.v("IconSpan", "IconSpan:" + bmp);
        mBitmap = bmp;
        mLines = 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout){
        Log.v("IconSpan","drawLeadingMargin");
        if(first){
            mLines = mBitmap.getIntrinsicHeight() / (bottom - top);
            // The bounds keep the intrinsic width but take the line's height from top to bottom,
            // so a taller drawable is squeezed into that one line.
            mBitmap.setBounds(x, top, x + mBitmap.getIntrinsicWidth(), bottom);
            mBitmap.draw(c);
        }
    }

    @Override
    public int getLeadingMargin(boolean first){
        Log.v("IconSpan","getLeadingMargin");
        return mBitmap.getIntrinsicWidth() + 20;
    }

    @Override
    public int getLeadingMarginLineCount(){
        Log.v("IconSpan","getLeadingMarginLineCount");
        return 3;
    }
}
