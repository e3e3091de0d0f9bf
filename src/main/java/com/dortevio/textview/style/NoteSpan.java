/*
 * Draws a short note string centred above a run of text, which is treated as one replacement unit.
 * getSize measures both strings, takes the wider plus padding on each side, and stores the
 * centring offsets that draw later reads, so a span must be measured before it is drawn. It also
 * reserves two font spacings above the baseline for the note line.
 */
package com.dortevio.textview.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class NoteSpan extends ReplacementSpan {

    private float mTextOffset;
    private float mNoteOffset;
    private String mNote; // 注音
    private int mPadding; //-1 表示默认

    public NoteSpan(String note) {
        this(note, -1);
    }

    public NoteSpan(String note, int padding) {
        mNote = note;
        mPadding = padding;
        mTextOffset = mNoteOffset = 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        //top to bottom
        canvas.drawText(mNote, x + mNoteOffset, y - paint.getFontSpacing(), paint);
        canvas.drawText(text, start, end, x + mTextOffset, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float[] textw = new float[end - start];
        paint.getTextWidths(text, start, end, textw);
        float[] pinyinw = new float[mNote.length()];
        paint.getTextWidths(mNote, 0, mNote.length(), pinyinw);
        float tw = 0;
        float pw = 0;
        for (float i: textw) {
            tw += i;
        }
        for (float j: pinyinw) {
            pw += j;
        }
        float padding = 0.0f;
        if (mPadding == -1) {
            padding = paint.getTextSize() / 8.0f;
        } else {
            padding = mPadding;
        }
        // Example: text 20 px wide, note 30 px wide, default padding at text size 16 is 2, so w =
        // ceil(30 + 4) = 34, the text offset is 7 and the note offset is 2.
        int w = (int)Math.ceil(Math.max(tw, pw) + 2 * padding);
        mTextOffset = (w - tw) /2.0f;
        mNoteOffset = (w - pw) / 2.0f;
        if (fm != null) {
            // The cast binds before the multiply, so a spacing of 18.7 gives an ascent of -36.
            // Descent and bottom are zero, so no space is reserved below the baseline.
            fm.ascent = - (int) paint.getFontSpacing() * 2;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return w;
    }

}
