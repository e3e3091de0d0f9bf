/*
 * Holds typefaces and scale-dependent font sizes that are shared through static fields. The
 * typefaces are created at class load, created lazily, or replaced by setUserTypeface, so every
 * caller sees whichever one was set last. Each size getter reads the scale from a HandleMathML and
 * maps 1, 2 and 3 to fixed pixel sizes, with a default for any other value. The image creator
 * calls setUserTypeface(false) before layout, so the user typeface is reset on each render.
 */
package com.dortevio.application.np2600.mathml.font;

import android.graphics.Typeface;

import com.dortevio.application.np2600.mathml.module.HandleMathML;

public class InputFont {
	static final int SMALL_FONT_SIZE = 20;
	static final int NORMAL_FONT_SIZE = 28;
	static final int LARGE_FONT_SIZE = 36;

	public static String[] fontFaces = { "", "Gungsuh", "GungsuhChe", "Serif",
			"Batang", "BatangChe", "Monospaced", "Dialog", "Batang",
			"Times Roman", "Bookman Old Style", "SimSun",
			"Century Schoolbook L Roman" };

	public static Typeface standard;
	public static Typeface symbol = null;
	public static Typeface small;
	/**
	 * Built once when the class loads from fontFaces[8], in italic; nothing shown changes it
	 * later.
	 */
	public static Typeface viewer = Typeface.create(fontFaces[8],
			Typeface.ITALIC);
	public static Typeface user = null;

	public static Typeface getUserTypeface() {

		// Created lazily on the first call only; after setUserTypeface has run, this returns that
		// replacement instead.
		if (user == null) {

			user = Typeface.create(fontFaces[8], Typeface.NORMAL);
		}

		return user;
	}

	public static void setUserTypeface(boolean isty) {
		// True loads the typeface from a file path on external storage; false uses the default
		// family in the normal style.
		if (isty)
			user = Typeface.createFromFile("//mnt//sdcard//symbola.otf");
		else
			user = Typeface.create("", Typeface.NORMAL);
	}

	public static int getUserFontSize(HandleMathML handle) {
		int fs = 0;

		// For example, scale 2 gives 12. Any scale outside 1 to 3 also gives 12, the same as scale
		// 2.
		switch (handle.getScale()) {
		case 1:
			fs = 8;
			break;
		case 2:
			fs = 12;
			break;
		case 3:
			fs = 20;
			break;
		default:
			fs = 12;
			break;
		}

		return fs;
	}

	public static int getSmallFontSize(HandleMathML handle) {
		int fs = 0;

		switch (handle.getScale()) {
		case 1:
			fs = 8;
			break;
		case 2:
			fs = 12;
			break;
		case 3:
			fs = 20;
			break;
		default:
			fs = 12;
			break;
		}

		return fs;
	}

	public static int getStandardFontSize(HandleMathML handle) {
		int fs = 0;

		switch (handle.getScale()) {
		case 1:
			fs = 12;
			break;
		case 2:
			fs = 20;
			break;
		case 3:
			fs = 23;
			break;
		default:
			fs = 20;
			break;
		}

		return fs;
	}

	public static int getSymbolFontSize(HandleMathML handle) {
		int fs = 0;

		// Unlike the other getters, the default here (20) differs from the scale-2 size (24), so
		// an out-of-range scale gives a smaller symbol font than scale 2.
		switch (handle.getScale()) {
		case 1:
			fs = 12;
			break;
		case 2:
			fs = 24;
			break;
		case 3:
			fs = 28;
			break;
		default:
			fs = 20;
			break;

		}

		return fs;
	}

	public static int getSymbol2FontSize(HandleMathML handle) {
		int fs = 0;

		switch (handle.getScale()) {
		case 1:
			fs = 16;
			break;
		case 2:
			fs = 20;
			break;
		case 3:
			fs = 23;
			break;
		default:
			fs = 20;
			break;
		}

		return fs;
	}

	public static int getViewerFontSize(HandleMathML handle) {
		int fs = 0;

		switch (handle.getScale()) {
		case 1:
			fs = 8;
			break;
		case 2:
			fs = 15;
			break;
		case 3:
			fs = 20;
			break;
		default:
			fs = 15;
			break;
		}

		return fs;
	}
}
