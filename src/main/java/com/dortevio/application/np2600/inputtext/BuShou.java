/*
 * Wraps the nmime_bushou native radical lookup. getStroke stores the radicals for a stroke count
 * as 8-byte records in the static bt array and returns their labels. getWord then takes a position
 * in that list plus a remaining stroke count and returns matching characters. Because it reads
 * those records, getStroke must run first, and bt is shared by every instance.
 */
package com.dortevio.application.np2600.inputtext;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class BuShou {

	public static native int Initialise(String path);

	private static native int Uninitialise();

	public static int Destroy() {
		return Uninitialise();
	}

	public static native int GetPartNumByStrokeCnt(int strokeCnt);

	private static native int GetPartByStrokeCount(int strokeCount,
			byte CharBuffer[], int arrayListLen);

	private MapGBKF gbkfMap = new MapGBKF();
	private MapGBKG gbkgMap = new MapGBKG();
	private MapGBK gbkMap = new MapGBK();
	static {
		System.loadLibrary("nmime_bushou");
	}

	private static byte bt[] = null;

	public ArrayList<String> getStroke(int iStrokeCnt) {
		// Cleared first, so a rejected count leaves no records from an earlier call.
		bt = null;
		if (18 < iStrokeCnt) {
			return null;
		}
		int bufsize = GetPartNumByStrokeCnt(iStrokeCnt) * 8;
		bt = new byte[bufsize];
		int count = GetPartByStrokeCount(iStrokeCnt, bt, bufsize);

		if (0 >= count) {
			return null;
		}

		ArrayList<String> AL_Str = new ArrayList<String>();
		try {
			// Record i starts at i<<3; for example, record 2 covers bytes 16 to 23. A -1 first
			// byte means bytes 1 and 2 go through CodeConvert; otherwise bytes 0 and 1 are decoded
			// as GBK.
			for (int i = 0; i < count; i++) {
				//笔画码
				if (bt[i << 3] == -1) {
					AL_Str.add(String.valueOf(CodeConvert
							.ParseCHNCodeReplace(bt[(i << 3) + 1],
									bt[(i << 3) + 2])));
				}// 前三字节全为0表示结束
				else if(bt[i << 3] == 0 && bt[(i << 3) + 1] == 0 && bt[(i << 3) + 2] == 0){
					return AL_Str;
				}else {
					AL_Str.add(new String(bt, i << 3, 2, "gbk"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return AL_Str;
	}

	private static native int GetCharsByRestCount(byte arrayList[],
			int iRestStrokeCnt, byte CharBuffer[], int arrayListLen);

	private static native int GetCharsBufferSize(byte arrayList[],
			int iRestStrokeCnt);

	public ArrayList<String> getWord(int index, int iRestStrokeCnt) {
		byte bt1[] = new byte[8];
		for (int i = 0; i < bt1.length; i++) {
			// Copies the record at index from the list getStroke last built; for example, index 1
			// copies bt[8..15].
			bt1[i] = bt[index * 8 + i];
		}
		int bufsize = GetCharsBufferSize(bt1, iRestStrokeCnt);
		byte bt2[] = new byte[bufsize];
		int count = GetCharsByRestCount(bt1, iRestStrokeCnt, bt2, bufsize);
		if (0 >= count) {
			return null;
		}

		ArrayList<String> AL_Str = new ArrayList<String>();
		try {
			// Marker bytes 0xFF and 0x08 send the next two bytes through gbkgMap or gbkfMap,
			// advancing three bytes in all; a zero char is skipped and repeats are dropped. Plain
			// pairs try gbkMap and fall back to GBK decoding, without the duplicate check.
			for (int i = 0; i < bt2.length; i += 2) {
				if (bt2[i] == 0 && bt2[i + 1] == 0) {
					break;
				}
				if ((bt2[i] & 0xff) == 0xff) {
					i++;
					char ch = gbkgMap.get(bt2[i], bt2[i + 1]);
					if (ch != 0) {
						 String str = String.valueOf(ch);
						if (!AL_Str.contains(str)) {
							AL_Str.add(str);
						}
					}
				} else if ((bt2[i] & 0xff) == 0x08) {
					i++;
					char ch = gbkfMap.get(bt2[i], bt2[i + 1]);
					if (ch != 0) {
						String str = String.valueOf(ch);
						if (!AL_Str.contains(str)) {
							AL_Str.add(str);
						}
					}
				} else {
					char ch = gbkMap.get(bt2[i], bt2[i + 1]);
					if (ch == 0) {
						AL_Str.add(new String(bt2, i, 2, "gbk"));
					}else{
						AL_Str.add(String.valueOf(ch));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return AL_Str;
	}
}
