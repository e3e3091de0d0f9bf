/*
 * Looks up characters by stroke count through the nmime_bihua native library and turns the byte
 * buffer it fills into a list of one-character strings.
 */
package com.dortevio.application.np2600.inputtext;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BiHua {
	public static native int Initialize(String path);

	public static native int Uninitialize();

	private static native int getMaxStrokeCount();

	private static native int getCharsBufferSize(int strokeCnt);

	private static native int GetCharsByStrokeCnt(int strokeCnt,
			byte CharBuffer[]);

	static { 
		System.loadLibrary("nmime_bihua");
	}

	public static ArrayList<String> getResult(int iStrokeCnt) {
		if (iStrokeCnt > getMaxStrokeCount()) {
			return null;
		}
		byte bt[] = new byte[getCharsBufferSize(iStrokeCnt)];
		int count = GetCharsByStrokeCnt(iStrokeCnt, bt);
		if (count <= 0) {
			return null;
		}

		ArrayList<String> AL_Str = new ArrayList<String>();
		String str = null;
		// Walks two bytes at a time until a 0,0 pair. A leading -1 byte marks a three-byte entry
		// whose last two bytes go through CodeConvert. Other pairs are decoded as GBK, so one
		// double-byte character gives one string and two ASCII bytes give two.
		for (int i = 0; i < bt.length; i += 2) {
			if (bt[i] == 0 && bt[i + 1] == 0) {
				break;
			}
			if (bt[i] == -1) {
				i++;
				AL_Str.add(String.valueOf(CodeConvert.ParseCHNCodeReplace(
						bt[i], bt[i + 1])));
			} else {
				try {
					str = new String(bt, i, 2, "gbk");
					for (int j = 0; j < str.length(); j++) {
						AL_Str.add(str.substring(j, j + 1));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return AL_Str;
	}
}
