package com.dortevio.textview.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

/**
 * Clickable span for link text whose click only writes a verbose log entry. Its look comes from
 * updateDrawState, which uses either the paint's link colour or a colour fixed at construction,
 * with underline on unless it was turned off.
 */
public class StrongURLSpan extends ClickableSpan {

    private static final String TAG = "StrongURLSpan";

    private String mUrl;
    private boolean mUnderline = true;
    private boolean mUseDefaultColor;
    private int mColor;

    public StrongURLSpan(String url) {
        this(url, true);
    }

    public StrongURLSpan(String url, boolean underline) {
        mUrl = url;
        mUseDefaultColor = true;
        mUnderline = underline;
    }

    public StrongURLSpan(String url, int color) {
        this(url, color, true);
    }

    public StrongURLSpan(String url, int color, boolean underline) {
        mUrl = url;
        mUseDefaultColor = false;
        mColor = color;
        mUnderline = underline;
    }

    public void onClick(View widget) {
        Log.v(TAG, "onclick............");
    }

    public void updateDrawState(TextPaint ds) {
        // Only the constructors without a colour argument set this flag, so mColor is read only
        // when a colour was given.
        if (mUseDefaultColor) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(mColor);
        }
        ds.setUnderlineText(mUnderline);
    }

}
