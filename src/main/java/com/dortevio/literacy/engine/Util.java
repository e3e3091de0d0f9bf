/*
 * Decodes GB18030 bytes into strings, giving null for null input or a charset error.
 */
package com.dortevio.literacy.engine;

import java.io.UnsupportedEncodingException;

public class Util {
	public static String getText(byte[] data) {
		String tmp = null;
		if (data != null) {
			/* 以第一个 0 字节作为字符串结尾 */
			int len = data.length;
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
		if (data != null) {
			try {
				// Does not stop at a zero byte; offset and byteCount are used as given.
				tmp = new String(data, offset, byteCount, "GB18030");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}
}
