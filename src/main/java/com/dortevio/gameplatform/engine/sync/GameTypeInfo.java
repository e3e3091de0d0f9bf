/*
 * Describes one game type: a char type code, an internal address, a GBK-encoded name and a table
 * of Hanzi-library offsets. getIndex reads that table with a range check, and toString prints a
 * shortened view of it.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

/**
 * 游戏类型
 * 
 * 
 */
public class GameTypeInfo {
	private char type;			//游戏类型
	private int addrName;		//内部编址
	private byte[] pName;		//游戏名称字符串
	private int count;			//游戏拥有的汉字库汉字个数
	private int[] pIndex;		//汉字库自适应偏移下标
	
	public char getType() {
		return type;
	}
	public int getAddrName() {
		return addrName;
	}
	
	public String getName() {
		String str = null;
		if (pName != null) {
			try {
				str = new String(pName, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	public int getCount() {
		return count;
	}
	
	/**
	 * Returns -1 for an index outside 0..count-1, so -1 means there is no entry.
	 */
	public int getIndex(int index) {
		int value = -1;
		if (index >= 0 && index < getCount()) {
			value = pIndex[index];
		}
		return value;
	}
	@Override
	public String toString() {
		return "GameTypeInfo [type=" + Integer.toHexString(type) + ", Name=" + getName() + ", count=" + count + ", pIndex="
				+ (pIndex != null ? arrayToString(pIndex, pIndex.length, 10) : null) + "]";
	}
	
	/**
	 * Prints at most maxLen elements; for example, 25 offsets with maxLen 10 show only the first
	 * ten. Elements are appended only when data is an int[].
	 */
	private String arrayToString(Object data, int len, int maxLen){
		StringBuilder builder = new StringBuilder();
		len = Math.min(len, maxLen);
		builder.append("[");
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				builder.append(", ");
			}
			if (data instanceof int[]) {
				builder.append(((int[])data)[i]);
			}
		}
		builder.append("]");
		return builder.toString();
	}
}
