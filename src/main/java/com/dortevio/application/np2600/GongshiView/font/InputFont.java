/*
 * Font settings for drawing formulas: a table of face names, shared static Typeface fields and one
 * size lookup per text role. Each size method reads the scale from the given Handle, picks a base
 * size for scale 1, 2 or 3, falls back to a default for any other value, and multiplies by
 * LCDSCALE. The viewer face is built when the class loads. This class sets symbol to null and
 * leaves standard and small unassigned.
 */
package com.dortevio.application.np2600.GongshiView.font;

import android.graphics.Typeface;

import com.dortevio.application.np2600.GongshiView.com.Handle;

public class InputFont {

    static final int SMALL_FONT_SIZE = 20;
    static final int NORMAL_FONT_SIZE = 28;
    static final int LARGE_FONT_SIZE = 36;

    /**
     * Multiplier applied to every size the getters return, so each returned size is twice its
     * table value.
     */
    static final int LCDSCALE = 2;

    /**
     * Face names looked up by index; viewer below takes index 8.
     */
    public static String[] fontFaces = {"", "Gungsuh", "GungsuhChe", "Serif",
            "Batang", "BatangChe", "Monospaced", "Dialog", "Batang",
            "Times Roman", "Bookman Old Style", "SimSun",
            "Century Schoolbook L Roman"};

    public static Typeface symbol = null;
    public static Typeface standard;

    public static Typeface small;
    /**
     * Runs during class initialization, so the first access to InputFont creates this italic face.
     */
    public static Typeface viewer = Typeface.create(fontFaces[8], Typeface.ITALIC);

    /**
     * Scale 1, 2 and 3 give base sizes 8, 12 and 20, and any other scale gives 12. For example,
     * scale 2 returns 12 * 2 = 24.
     */
    public static int getSmallFontSize(Handle h) {
        int size = 0;
        switch (h.getScale()) {
            case 1:
                size = 8;
                break;
            case 2:
                size = 12;
                break;
            case 3:
                size = 20;
                break;
            default:
                size = 12;
        }
        return size * LCDSCALE;
    }

    /**
     * Same scheme with bases 12, 20 and 23 and a default of 20; scale 3 returns 46.
     */
    public static int getStandardFontSize(Handle h) {
        int size = 0;
        switch (h.getScale()) {
            case 1:
                size = 12;
                break;
            case 2:
                size = 20;
                break;
            case 3:
                size = 23;
                break;
            default:
                size = 20;
        }
        return size * LCDSCALE;
    }

    /**
     * Scale 2 has base 24 here, but the default for an unknown scale is 20, so scale 2 returns 48
     * while scale 7 returns 40.
     */
    public static int getSymbolFontSize(Handle h) {
        int size = 0;
        switch (h.getScale()) {
            case 1:
                size = 12;
                break;
            case 2:
                size = 24;
                break;
            case 3:
                size = 28;
                break;
            default:
                size = 20;
        }
        return size * LCDSCALE;
    }

    /**
     * Bases 16, 20 and 23 with a default of 20; scale 1 returns 32.
     */
    public static int getSymbol2FontSize(Handle h) {
        int size = 0;
        switch (h.getScale()) {
            case 1:
                size = 16;
                break;
            case 2:
                size = 20;
                break;
            case 3:
                size = 23;
                break;
            default:
                size = 20;
        }
        return size * LCDSCALE;
    }

    /**
     * Bases 8, 15 and 20 with a default of 15; scale 2 returns 30.
     */
    public static int getViewerFontSize(Handle h) {
        int size = 0;
        switch (h.getScale()) {
            case 1:
                size = 8;
                break;
            case 2:
                size = 15;
                break;
            case 3:
                size = 20;
                break;
            default:
                size = 15;
        }
        return size * LCDSCALE;
    }

}
