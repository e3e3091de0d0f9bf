/*
 * Wraps the nmime_korea native engine: keys go in through keyProc, and the output and input
 * buffers come back as bytes decoded as UTF-16 ("unicode") and UTF-8. An unsupported encoding
 * yields null.
 */
package com.dortevio.application.np2600.inputtext;

import java.io.UnsupportedEncodingException;

//韩文
public class KoreaTest {

	public static native void keyProc(int keycode);

	public static native int getSendKoeChar();

	private static native byte[] getOutPutStr();

	private static native byte[] getOutInStr();

	public static native void ResteBuffer();

	public static native void setDataPath(String path);

	public static String getOutPut() {
		String cur_result = null;
		try {
			cur_result = new String(getOutPutStr(), "unicode");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cur_result;
	}

	public static String getInPut() {
		String cur_result = null;
		try {
			cur_result = new String(getOutInStr(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cur_result;
	}

	public static native int InitDataEngine(String str);

	public static native int UninitDataEngine();

	static {
		// Loaded at class initialisation, so the library is present before any native method runs.
		System.loadLibrary("nmime_korea");
	}
}
