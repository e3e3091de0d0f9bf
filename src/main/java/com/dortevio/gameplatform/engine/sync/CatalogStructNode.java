/*
 * Holds one node of a catalog tree: GBK-encoded title bytes, a char node type compared with the
 * CATALOG_ codes, its own and its parent's positions, and an optional ContentInfo listing
 * follow-up content. Nothing in the class assigns its fields; callers only read them, and the two
 * content helpers pass through to ContentInfo.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

/**
 * 必记目录结构
 * 
 * 
 */
public class CatalogStructNode {
	public static final int CATALOG_UNIT = 0x01;				//单元
	public static final int CATALOG_LESSON_COMMON = 0x02;		//课时
	public static final int CATALOG_LESSON_TEXT = 0x03;			//课文
	public static final int CATALOG_LESSON_TEST = 0x04;			//课时测试
	public static final int CATALOG_SPECIAL = 0x05;				//口语交际  习作  总复习   查字典  资词等
	public static final int CATALOG_DEFAULT_PARENT = 0x06;		//默认上一级
	public static final int CATALOG_DEFAULT = 0x07;
	public static final int CATALOG_OTHER = 0xFF;				//其他
	
	private byte[] name;						//标题
	private int voiceOffset;
	private char type;						//节点类型
	private char composeType;				//构词方式
	private char bgFlag;					//背景标记
	private ContentInfo pContentInfo;		//后续节点数据
	private int pos;
	private int parentPos;
	
	/**
	 * Decodes the title as GBK. It returns null when no title is set or when the charset is
	 * unavailable; in that case the stack trace is printed instead of the exception being thrown.
	 */
	public String getName() {
		String str = null;
		if (name != null) {
			try {
				str = new String(name, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public int getVoiceOffset() {
		return voiceOffset;
	}

	public char getType() {
		return type;
	}

	public char getComposeType() {
		return composeType;
	}

	public char getBgFlag() {
		return bgFlag;
	}

	public int getPos() {
		return pos;
	}

	public int getParentPos() {
		return parentPos;
	}

	public ContentInfo getContentInfo() {
		return pContentInfo;
	}
	
	public int getContentFromCount(){
		int count = 0;
		if(pContentInfo != null){
			count = pContentInfo.getCount();
		}
		return count;
	}
	
	/**
	 * Returns null both when the node has no ContentInfo and when index lies outside 0..count-1,
	 * because ContentInfo applies the same range check.
	 */
	public ContentIndexInfo getContentFrom(int index){
		ContentIndexInfo cii = null;
		if(pContentInfo != null){
			cii = pContentInfo.getContentIndexInfo(index);
		}
		return cii;
	}
	
	@Override
	public String toString() {
		// The char fields are cast to int so that codes such as 0x05 print as numbers rather than
		// as control characters.
		return "CatalogStructNode [name=" + getName() + ", voiceOffset=" + voiceOffset + ", type=" + (int)type + ", composeType="
				+ (int)composeType + ", bgFlag=" + (int)bgFlag + ", pContentInfo=" + pContentInfo + ", pos=" + pos + ", parentPos="
				+ parentPos + "]";
	}
	
}
