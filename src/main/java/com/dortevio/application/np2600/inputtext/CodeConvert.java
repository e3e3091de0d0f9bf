package com.dortevio.application.np2600.inputtext;

/**
 * Turns the engines' extended three-byte codes (0xFF and two code bytes) into chars through the
 * MapGBKG table, as BuShou.getWord reads them.
 */
public class CodeConvert {

	private static MapGBKG gbkgMap = null;

	public static char ParseCHNCodeReplace(byte pwLow, byte pwHigh) {
		if (gbkgMap == null) {
			gbkgMap = new MapGBKG();
		}
		return gbkgMap.get(pwLow, pwHigh);
	}
}
