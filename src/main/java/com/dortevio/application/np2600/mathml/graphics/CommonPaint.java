package com.dortevio.application.np2600.mathml.graphics;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The Paint class holds the style and color information about how to draw
 * geometries, text and bitmaps.
 */
public class CommonPaint extends Paint {
	
	/**
	 * The Style specifies if the primitive being drawn is filled, stroked, or
	 * both (in the same color). The default is FILL.
	 */
	public enum CommonStyle {
		/**
		 * The numbers follow declaration order; setStyle maps by identity and never reads them.
		 */
		FILL(0), STROKE(1), FILL_AND_STROKE(2);

		final int nativeInt;
		
		private CommonStyle(int nativeInt) {
			this.nativeInt = nativeInt;
		}
	}
	
	/**
	 * Each CommonStyle maps to the Paint.Style of the same name. A null style matches no branch,
	 * so null is passed on to Paint.setStyle.
	 */
	public void setStyle(CommonStyle style) {
		android.graphics.Paint.Style sty = null;
		if(style == CommonStyle.FILL)
		{
			sty = android.graphics.Paint.Style.FILL;
		}
		else if(style == CommonStyle.STROKE)
		{
			sty = android.graphics.Paint.Style.STROKE;
		}
		else if(style == CommonStyle.FILL_AND_STROKE)
		{
			sty = android.graphics.Paint.Style.FILL_AND_STROKE;
		}
		super.setStyle(sty);
	}
	
	/**
	 * Measures characters start up to end, with end exclusive, through Paint and copies the
	 * integer box into bounds. A new Rect is allocated on every call.
	 */
	public void getTextBounds(String text, int start, int end, CommonRect bounds) {
		Rect rect = new Rect();
		super.getTextBounds(text, start, end, rect);
		
		bounds.set(rect.left, rect.top, rect.right, rect.bottom);
	}

	/**
	 * FontMetrics class containing recommended distances above and below a
	 * baseline, as well as the line spacing. All distances are represented as
	 * floats.
	 */
	public static class CommonFontMetrics {
		/**
		 * The maximum distance above the baseline for the tallest glyph in the
		 * font at a given text size.
		 */
		public float top;
		/**
		 * The recommended distance above the baseline for singled spaced text.
		 */
		public float ascent;
		/**
		 * The recommended distance below the baseline for singled spaced text.
		 */
		public float descent;
		/**
		 * The maximum distance below the baseline for the lowest glyph in the
		 * font at a given text size.
		 */
		public float bottom;
		/**
		 * The recommended additional space to add between lines of text.
		 */
		public float leading;
	}

	/**
	 * FontMetricsInt class containing recommended distances above and below a
	 * baseline, as well as the line spacing. All distances are represented as
	 * integers.
	 */
	public static class CommonFontMetricsInt {
		/**
		 * The maximum distance above the baseline for the tallest glyph in the
		 * font at a given text size.
		 */
		public int top;
		/**
		 * The recommended distance above the baseline for singled spaced text.
		 */
		public int ascent;
		/**
		 * The recommended distance below the baseline for singled spaced text.
		 */
		public int descent;
		/**
		 * The maximum distance below the baseline for the lowest glyph in the
		 * font at a given text size.
		 */
		public int bottom;
		/**
		 * The recommended additional space to add between lines of text.
		 */
		public int leading;

		/**
		 * Lists all five fields in a single line for logging.
		 */
		@Override
		public String toString() {
			return "CommonFontMetricsInt: top=" + top + " ascent=" + ascent
					+ " descent=" + descent + " bottom=" + bottom + " leading="
					+ leading;
		}
	}

	/**
	 * Returns Android's FontMetricsInt as is, not a CommonFontMetricsInt; this override changes
	 * nothing about the result.
	 */
	@Override
	public FontMetricsInt getFontMetricsInt() {
		return super.getFontMetricsInt();
	}
}
