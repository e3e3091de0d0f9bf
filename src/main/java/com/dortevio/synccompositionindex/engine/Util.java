/*
 * Decodes GB18030 byte strings for display, returning null for null input or when the charset is
 * unsupported.
 */
package com.dortevio.synccompositionindex.engine;

import java.io.UnsupportedEncodingException;

public class Util {
	
	public static String getText(byte[] data) {
		String tmp = null;
		if (data != null) {
			int len = data.length;
			// Stops at the first zero byte, so {0x41, 0x42, 0, 0x43} decodes to "AB"; with no zero
			// byte the whole array is used.
			for (int i=0; i<data.length; i++) {
				if (data[i] == '\0') {
					len = i;
					break;
				}
			}
			try {
				tmp =  new String(data, 0, len, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}
	
	public static String getText(byte[] data, int offset, int byteCount) {
		String tmp = null;
		if (data != null) {
			try {
				// There is no terminator scan here: offset and byteCount go straight to the String
				// constructor, which throws if they fall outside data.
				tmp =  new String(data, offset, byteCount, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}
}
