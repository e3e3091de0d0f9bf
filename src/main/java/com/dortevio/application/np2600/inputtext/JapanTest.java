/*
 * Wraps the nmime_japan_bak native engine: keys go in through setKeycode, and getResultStr turns
 * the engine's byte result into up to two GBK strings.
 */
package com.dortevio.application.np2600.inputtext;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class JapanTest {
	static {
		System.loadLibrary("nmime_japan_bak");
	}

	public static native int InitImeBuff(String path);

	public static native void release();

	public static native void setKeycode(int keycode);

	private static native byte[] getResult();

	public static native String getInputBuf();

	public static ArrayList<String> getResultStr() {
		if (getResult() == null) {
			return null;
		}
		if (getResult().length == 0) {
			return null;
		}
		// The first -1 byte splits the result. For bytes [x,a,b,-1,c,d], index is 3: bytes 1 and 2
		// form the first string (byte 0 is skipped) and bytes 4 and 5 form the second. The second
		// string is added only when at least one byte follows the -1.
		int index = 0;
		while (index < getResult().length && getResult()[index] != -1) {
			index++;
		}
		ArrayList<String> al = new ArrayList<String>();
		try {
			al.add(new String(getResult(), 1, index - 1, "gbk"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (index < getResult().length - 1) {
			try {
				al.add(new String(getResult(), index + 1, getResult().length
						- index - 1, "gbk"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return al;
	}
}
