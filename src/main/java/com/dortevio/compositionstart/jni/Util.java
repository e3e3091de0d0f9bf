/*
 * Decodes GB18030 byte data into Java strings. Both methods return null for null input or when the
 * charset is unavailable.
 */
package com.dortevio.compositionstart.jni;

import java.io.UnsupportedEncodingException;

public class Util {
	public static String getText(byte[] data) {
		String tmp = null;

		if (data != null) {
			// text ends at the first zero byte
			int len = data.length;
			// With {0x41,0x42,0,0x43}, len becomes 2 and the result is AB. With no zero byte, the
			// whole array is decoded.
			for (int i = 0; i < data.length; i++) {
				if (data[i] == 0) {
					len = i;
					break;
				}
			}

			try {
				tmp = new String(data, 0, len, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return tmp;
	}

	public static String getText(byte[] data, int offset, int byteCount) {
		String tmp = null;

		// Decodes exactly byteCount bytes from offset, zero bytes included. offset and byteCount
		// must lie within the array, or the String constructor throws.
		if (data != null) {
			try {
				tmp = new String(data, offset, byteCount, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return tmp;
	}
}
