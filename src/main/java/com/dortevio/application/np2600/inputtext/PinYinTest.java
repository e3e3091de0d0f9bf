/*
 * Offers two pinyin lookups: the nmime_gupinyin native engine, fed one key at a time through
 * getWord, and PlumCore, which getstr queries with a whole input byte array.
 */
package com.dortevio.application.np2600.inputtext;

import com.baidu.input.PlumCore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PinYinTest {

	static {
		System.loadLibrary("nmime_gupinyin");
	}

	public static native int Initialise(String filename);

	private static native int ImeKeyApp(int key, byte[] asszKeyMap,
			byte[] OutputBuffer);

	public static native int Uninitialise();

	public static native void ResetStack();

	/**
	 * ImeKeyApp fills bt2 and returns the candidate count. Both buffers are 1024 bytes, and each
	 * candidate is one two-byte char of bt2, decoded as UTF-16 ("unicode").
	 */
	public static ArrayList<String> getWord(int wCurKey) {
		ArrayList<String> sl = new ArrayList<String>();
		byte[] bt1 = new byte[1024];
		byte[] bt2 = new byte[1024];
		int count = ImeKeyApp(wCurKey, bt1, bt2);

		for (int i = 0; i < count; ++i) {
			try {
				// Candidate i sits at byte offset i<<1, so candidate 3 is bytes 6 and 7.
				sl.add(new String(bt2, i << 1, 2, "unicode"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sl;
	}

	public static boolean init(int count, String[] name, int[] size) {
		return PlumCore.init(count, name, size);
	}
	
	public static boolean destroy() {
		return PlumCore.destroy();
	}
	
	public static ArrayList<String> getstr(byte[] input) {
		ArrayList<String> al = new ArrayList<String>();
		// find returns the candidate count and getstr(i) reads each one. Null or empty strings are
		// skipped, so the list may be shorter than count.
		int count = PlumCore.find(input);
		for(int i=0; i<count; i++) {
			String str = PlumCore.getstr(i);
			if(str!=null && !str.equals("")) {
				al.add(str);
			}
		}
		return al;
	}
}
