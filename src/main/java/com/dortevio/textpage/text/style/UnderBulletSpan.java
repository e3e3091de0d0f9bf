/*
 * Draws its text unchanged and a filled dot of radius 3 under each character, 2 px above the line
 * bottom. getSize returns the summed character widths rounded down. It also sets descent and
 * bottom to 8 px so the dots have room below the baseline.
 */
package com.dortevio.textpage.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class UnderBulletSpan extends ReplacementSpan {

    private static final int BULLET_MARGIN_BOTTOM = 2;
    private static final int BULLET_RADIUS = 3;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);

        //Draw bullet
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        float size = paint.getTextSize();
        for (int i = start;i < end;i++) {
            // Dots are spaced one text size apart, not by measured glyph widths. For 16 px text,
            // the third dot's center is at x + 40.
            canvas.drawCircle(x + (i - start) * size + size / 2f, bottom - BULLET_RADIUS - BULLET_MARGIN_BOTTOM, BULLET_RADIUS, paint);
        }

        paint.setStyle(style);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float[] textw = new float[end - start];
        paint.getTextWidths(text, start, end, textw);

        float tw = 0;

        for (float v : textw) {
            tw += v;
        }

        if (fm != null) {
            fm.descent = BULLET_RADIUS * 2 + BULLET_MARGIN_BOTTOM;
            fm.bottom = fm.descent;
        }

        return (int) Math.floor(tw);
    }
}
