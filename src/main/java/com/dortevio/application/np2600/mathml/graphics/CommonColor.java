package com.dortevio.application.np2600.mathml.graphics;

import android.graphics.Color;

public class CommonColor {

	/**
	 * Parses a mathcolor value ("#RRGGBB", "#AARRGGBB" or a colour name such as "red"); a value
	 * that does not parse gives -1.
	 */
	public static int parseColor(String color) {
		try {
			return Color.parseColor(color.trim());
		} catch (IllegalArgumentException e) {
			return -1;
		}
	}
}
