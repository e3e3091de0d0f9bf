/*
 * Reserves room inside a line of text for a View, sized from the view's measured width and height
 * plus its margins, and draws nothing itself. getSize returns that width and pushes the whole
 * height above the baseline. The view must already be measured, or the box is zero. A caller
 * passes in the position it assigned through onMeasured, and getLeft and getTop return it.
 */
package com.dortevio.textpage.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class FlowSpan extends ReplacementSpan {
    private int x;
    private int y;
    private final View mView;

    public FlowSpan(View view) {
        mView = view;
    }

    public View getAttachView() {
        return mView;
    }

    private String mInfo;

    public void setInfo(String tag) {
        mInfo = tag;
    }

    public void onMeasured(int x, int y) {
        this.x = x;
        this.y = y;
        Log.i("FlowSpan", "FlowSpan(" + mInfo + "): x=" + x + ", y=" + y + ", w:" + mView.getMeasuredWidth() + ", h:" + mView.getMeasuredHeight());
    }

    public int getLeft() {
        return x;
    }

    public int getTop() {
        return y;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int width = 0;
        int height = 0;
        if(mView != null) {
            // The cast needs MarginLayoutParams or a subclass, or it throws ClassCastException;
            // with null params, width and height stay 0.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if(lp != null) {
                width = mView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = mView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }

        if (fm != null && mView != null) {
            // All height goes above the baseline. Example: a 40 px view with 4 px top and bottom
            // margins gives ascent -48, descent 0.
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return width;
    }
}
