package com.dortevio.DictEngine;

import java.nio.charset.Charset;

/**
 * The GBK codes of the private-use characters U+E000..U+E864 (GBK's user-defined areas), sorted
 * by character: pNoahGBKZICode[i] holds the two bytes of pNoahUnicodeGBKZICode[i].
 */
public class DictEngineGBK {
	static char[] pNoahUnicodeGBKZICode;
	static int[][] pNoahGBKZICode;

	static {
		Charset gbk = Charset.forName("GBK");
		StringBuilder chars = new StringBuilder();
		java.util.ArrayList<int[]> codes = new java.util.ArrayList<int[]>();
		for (char c = 0xE000; c <= 0xE864; c++) {
			byte[] b = String.valueOf(c).getBytes(gbk);
			if (b.length == 2) {
				chars.append(c);
				codes.add(new int[] { b[0] & 0xFF, b[1] & 0xFF });
			}
		}
		pNoahUnicodeGBKZICode = chars.toString().toCharArray();
		pNoahGBKZICode = codes.toArray(new int[0][]);
	}
}
