/*
 * Draws a short note string centered above a run of text inside one replacement box. getSize
 * measures the text at full size and the note at mNoteRelativeSize of it, in mNoteTypeface and
 * without fake bold. It takes the wider width plus padding on each side and stores that width and
 * both centering offsets in fields that draw reads, so getSize must run before draw. draw paints
 * an optional background and one underline style chosen from the paint's flags. It then clears
 * those underline flags while drawing the note and the text, and restores the saved flags at the
 * end.
 */
package com.dortevio.textpage.text.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.Log;

import java.lang.reflect.Method;

public class NoteSpan extends ReplacementSpan {
    private static final String TAG = "NoteSpan";
    private String mNote;

    private int mPadding;

    /**
     * Offsets from the span's x that center the note and the text within mWidth; getSize sets
     * them.
     */
    private float mNoteOffset;
    private float mTextOffset;

    private static final int DEFAULT_PADDING = 2;
    private static final float DEFAULT_NOTE_RS = 0.75f;
    private static final float DEFAULT_WAVE_LENGTH = 15.0f;
    private static final float DEFAULT_WAVE_AMPLITUDE = 3.0f;
    private static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;

    /**
     * Tested against the value from getNoahFlags; UNDERLINE_TEXT_FLAG equals
     * Paint.UNDERLINE_TEXT_FLAG (0x08).
     */
    static final int UNDERLINE_TEXT_FLAG = 1 << 3;
    static final int UNDERWAVELINE_TEXT_FLAG = 1 << 15;
    static final int UNDERPOINTERSLINE_TEXT_FLAG = 1 << 16;
    static final int UNDERDOUBLELINE_TEXT_FLAG = 1 << 17;
    static final int UNDERDOTTEDLINE_TEXT_FLAG = 1 << 18;

    private float mNoteRelativeSize;
    private Typeface mNoteTypeface = DEFAULT_TYPEFACE;

    private int mWidth;

    public NoteSpan(String note) {
        this(note, DEFAULT_PADDING, DEFAULT_NOTE_RS);
    }

    public NoteSpan(String note, int padding) {
        this(note, padding, DEFAULT_NOTE_RS);
    }

    public NoteSpan(String note, int padding, float relativeSize) {
        mNote = note;
        mPadding = padding;
        mNoteRelativeSize = relativeSize;
        mNoteOffset = 0f;
        mTextOffset = 0f;
    }

    public void setNoteTypeface(Typeface tf) {
        mNoteTypeface = tf;
    }

    public String getNote() {
        return mNote;
    }

    // Extended paint flags, used instead of getFlags()/setFlags() when the platform provides them
    private static Method getXFlagsMethod = null;
    private static Method setXFlagsMethod = null;

    static {
        // If getXFlags is found but setXFlags is not, getXFlagsMethod is already set while
        // setXFlagsMethod stays null, so each helper below checks only its own field.
        try {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Class paintClass = Class.forName("android.graphics.Paint");
            getXFlagsMethod = paintClass.getMethod("getXFlags");
            setXFlagsMethod = paintClass.getMethod("setXFlags", int.class);
            getXFlagsMethod.setAccessible(true);
            setXFlagsMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the extended flags when getXFlags was found and the call succeeds; otherwise it
     * falls back to paint.getFlags().
     */
    private int getNoahFlags(Paint paint) {
        try {
            if (getXFlagsMethod != null) {
                return (int) getXFlagsMethod.invoke(paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paint.getFlags();
    }

    /**
     * Writes through setXFlags when found and the call succeeds; otherwise it falls back to
     * paint.setFlags().
     */
    private void setNoahFlags(Paint paint, int flags) {
        try {
            if (setXFlagsMethod != null) {
                setXFlagsMethod.invoke(paint, flags);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        paint.setFlags(flags);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int flags = getNoahFlags(paint);
        Log.i(TAG, "draw_text_flags1x:" + Integer.toHexString(flags));
        Log.i(TAG, "draw_text_flags1:" + Integer.toHexString(paint.getFlags()));
        int newFlag = flags;
        newFlag &= ~NoteSpan.UNDERDOUBLELINE_TEXT_FLAG;
        newFlag &= ~NoteSpan.UNDERWAVELINE_TEXT_FLAG;
        newFlag &= ~NoteSpan.UNDERPOINTERSLINE_TEXT_FLAG;
        newFlag &= ~Paint.UNDERLINE_TEXT_FLAG;
        if (paint instanceof TextPaint) {
            TextPaint wp = (TextPaint) paint;

            int padding = mPadding;
            int width = mWidth;

            // A nonzero bgColor fills from padding left of x to padding right of x + mWidth, and
            // from top to the descent above bottom; color and style are then put back.
            if (wp.bgColor != 0) {
                int color = wp.getColor();
                Paint.Style s = wp.getStyle();
                wp.setColor(wp.bgColor);
                wp.setStyle(Paint.Style.FILL);

                canvas.drawRect(x - padding, top, x + width + padding, bottom - wp.descent(), wp);
                wp.setStyle(s);
                wp.setColor(color);
            }

            int color = wp.getColor();
            Paint.Style s = wp.getStyle();
            boolean a = wp.isAntiAlias();
            wp.setStyle(Paint.Style.FILL);
            wp.setAntiAlias(true);

            // The underline sits a ninth of the text size below the baseline plus baselineShift;
            // for 18 px text with no shift that is y + 2.
            float underlineTop = (float) y + wp.baselineShift + (1.0f / 9.0f) * wp.getTextSize();
            if (wp.underlineColor != 0) {
                wp.setColor(wp.underlineColor);
            }
            // Only the first matching style is drawn, checked in this order: underline, pointer,
            // wave, double.
            if ((flags & Paint.UNDERLINE_TEXT_FLAG) == Paint.UNDERLINE_TEXT_FLAG) {
                canvas.drawRect(x, underlineTop, x + width, underlineTop + wp.underlineThickness, wp);
            } else if ((flags & NoteSpan.UNDERPOINTERSLINE_TEXT_FLAG) == NoteSpan.UNDERPOINTERSLINE_TEXT_FLAG) {
                // Draws a 4 x 4 px square centered under the box, 2 px above bottom. paint is the
                // same object as wp, so underlineColor applies here too.
                canvas.drawRect(x + width / 2 - 2.0f, bottom - 6, x + width / 2 + 2.0f, bottom - 2, paint);
            } else if ((flags & NoteSpan.UNDERWAVELINE_TEXT_FLAG) == NoteSpan.UNDERWAVELINE_TEXT_FLAG) {
                float waveLength = DEFAULT_WAVE_LENGTH;
                // The wave covers width + padding in whole periods near 15 px. For totalW 40: n =
                // (int)(54 / 15) = 3, and the integer division 40 / 3 gives a waveLength of 13.
                int totalW = width + padding;
                int n = (int) ((totalW + waveLength - 1) / waveLength);
                waveLength = totalW / n;

                float hwl = waveLength / 2;

                // Raised 2 px. Each period is one line down 6 px (twice DEFAULT_WAVE_AMPLITUDE)
                // and one line back up.
                underlineTop -= 2.0f;

                for (int i = 0; i < n; i++) {
                    canvas.drawLine(x + 2 * i * hwl, underlineTop, x + (2 * i + 1) * hwl, underlineTop + DEFAULT_WAVE_AMPLITUDE * 2, paint);
                    canvas.drawLine(x + (2 * i + 1) * hwl, underlineTop + DEFAULT_WAVE_AMPLITUDE * 2, x + (2 * i + 2) * hwl, underlineTop, paint);
                }

            } else if ((flags & NoteSpan.UNDERDOUBLELINE_TEXT_FLAG) == NoteSpan.UNDERDOUBLELINE_TEXT_FLAG) {
                // Two bars of underlineThickness with a 1 px gap, each widened by padding on both
                // sides.
                canvas.drawRect(x - padding,
                        underlineTop,
                        x + width + padding,
                        underlineTop + wp.underlineThickness,
                        wp);
                canvas.drawRect(x - padding,
                        underlineTop + wp.underlineThickness + 1,
                        x + width + padding,
                        underlineTop + 2 * wp.underlineThickness + 1,
                        wp);

            }

            wp.setStyle(s);
            wp.setColor(color);
            wp.setAntiAlias(a);
        }
        // Read at full text size, before the note resize, so the note's baseline sits one full
        // line spacing above y.
        float textFontSpacing = paint.getFontSpacing();
        setNoahFlags(paint, newFlag);  // 设置此flag画笔的时候就能够去掉画线的操作
        float fontsize = paint.getTextSize();
        paint.setTextSize(fontsize * mNoteRelativeSize);
        Typeface oldFace = null;

        if (mNoteTypeface != null) {
            oldFace = paint.getTypeface();
            paint.setTypeface(mNoteTypeface);
        }
        
        // The note is drawn without fake bold
        boolean bold = paint.isFakeBoldText();
        if (bold) {
            paint.setFakeBoldText(false);
        }
        
        canvas.drawText(mNote, x + mNoteOffset, y - textFontSpacing, paint);

        if (bold) {
            paint.setFakeBoldText(true);
        }
        
        if (oldFace != null) {
            paint.setTypeface(oldFace);
        }

        paint.setTextSize(fontsize);
        // The text is drawn at its original size with the underline flags still cleared; the saved
        // flags come back only after this.
        canvas.drawText(text, start, end, x + mTextOffset, y, paint);

        setNoahFlags(paint, flags);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // An empty range gives an empty array, so tw stays 0 and the width comes from the note and
        // padding.
        float[] textw = new float[end - start];
        paint.getTextWidths(text, start, end, textw);

        float[] pinyinw = new float[mNote.length()];
        float fontsize = paint.getTextSize();
        paint.setTextSize(fontsize * mNoteRelativeSize);
        Typeface oldFace = null;

        if (mNoteTypeface != null) {
            oldFace = paint.getTypeface();
            paint.setTypeface(mNoteTypeface);
        }
        
        // The note is measured without fake bold
        boolean bold = paint.isFakeBoldText();
        if (bold) {
            paint.setFakeBoldText(false);
        }
        
        float noteFontSpacing = paint.getFontSpacing();

        paint.getTextWidths(mNote, 0, mNote.length(), pinyinw);

        if (bold) {
            paint.setFakeBoldText(true);
        }
        
        if (oldFace != null) {
            paint.setTypeface(oldFace);
        }

        paint.setTextSize(fontsize);

        float tw = 0;
        float pw = 0;

        for (float v : textw) {
            tw += v;
        }

        for (float v : pinyinw) {
            pw += v;
        }

        float padding = mPadding;
        // Example: text 30 px wide, note 44 px, padding 2 gives w = ceil(44 + 4) = 48, mTextOffset
        // = 9 and mNoteOffset = 2.
        int w = (int) Math.ceil(Math.max(tw, pw) + 2 * padding);
        mTextOffset = (w - tw) / 2;
        mNoteOffset = (w - pw) / 2;

        if (fm != null) {
            // Text size is back to full here, so the height is one full line spacing plus one note
            // line spacing, truncated to int, with nothing below the baseline.
            fm.ascent = -((int) (paint.getFontSpacing() + noteFontSpacing));
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        // draw uses this for the background and underline extents.
        mWidth = w;
        return w;
    }
}
