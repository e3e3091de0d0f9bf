/*
 * Lists the follow-up content attached to a catalog node: a char type matched against the
 * CONTENT_FROM_ codes, a count, and an array of ContentIndexInfo links. CatalogStructNode reads it
 * through getCount and getContentIndexInfo; the class itself never assigns its fields.
 */
package com.dortevio.gameplatform.engine.sync;

import java.util.Arrays;

/**
 * 后续内容索引信息
 * 
 * 
 */
public class ContentInfo {
	
	public static final int CONTENT_FROM_RMVB = 0x40;
	public static final int CONTENT_FROM_SWF = 0x41;
	public static final int CONTENT_FROM_NP = 0x42;
	public static final int CONTENT_FROM_CLICKSTUDY = 0x43;
	public static final int CONTENT_FROM_LEARNING_HANZI = 0x44;
	public static final int CONTENT_FROM_KNOWLODGE_POINT = 0x45;
	public static final int CONTENT_FROM_NETWORK_LINK = 0x46;
	public static final int CONTENT_FROM_PIC_AND_TEXT = 0x50;
	public static final int CONTENT_FROM_PIC_AND_TEXT_PROGRAM = 0x51;
	public static final int CONTENT_FROM_CHINESE_TEXT_EXPLAIN = 0x52;
	public static final int CONTENT_FROM_MATH_EG_EXPLAIN = 0x53;
	public static final int CONTENT_FROM_CHINESE_RECITE_TEXT = 0x54;
	public static final int CONTENT_FROM_EXERCISE = 0x60;
	public static final int CONTENT_FROM_GAME = 0x61;
	public static final int CONTENT_FROM_PAPER = 0x62;
	public static final int CONTENT_FROM_ENGLISH_LISTEN_TEXT = 0x70;
	public static final int CONTENT_FROM_ENGLISH_READ_TEXT = 0x71;
	public static final int CONTENT_FROM_ENGLISH_PLAY_TEXT = 0x72;
	public static final int CONTENT_FROM_ENGLISH_RECITE_TEXT = 0x73;
	public static final int CONTENT_FROM_MAGIC_WORD = 0x74;
	public static final int CONTENT_FROM_ENGLISH_CLICK_STUDY = 0x75;

	
	
	private char type;
	private int count;
	private ContentIndexInfo[] pContentIndexInfo;
	
	public char getType() {
		return type;
	}
	public int getCount() {
		return count;
	}
	/**
	 * An index outside 0..count-1, such as -1 or count itself, returns null instead of throwing.
	 */
	public ContentIndexInfo getContentIndexInfo(int index) {
		ContentIndexInfo info = null;
		if(index >= 0 && index < getCount()){
			info = pContentIndexInfo[index];
		}
		return info;
	}
	@Override
	public String toString() {
		// Only the first ten links are printed: with 25 entries, subList(0, min(25, 10)) keeps
		// indexes 0 to 9. The type is printed as a char, not as a number.
		return "ContentInfo [type=" + type + ", count=" + count + ", pContentIndexInfo="
				+ (pContentIndexInfo != null ? Arrays.asList(pContentIndexInfo).subList(0, Math.min(pContentIndexInfo.length, 10)) : null) + "]";
	}
	
	
}
