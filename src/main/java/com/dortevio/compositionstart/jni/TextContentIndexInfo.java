/*
 * Describes one text content range as a first index block and a block count, both read-only and
 * printed by toString.
 */
package com.dortevio.compositionstart.jni;

public class TextContentIndexInfo {
	private int blockStartIndex; // 第一个文本内容索引块的索引
	private int blockCount; // 文本内容索引块的个数
	
	public int getBlockStartIndex() {
		return blockStartIndex;
	}

	public int getBlockCount() {
		return blockCount;
	}

	public String toString() {
		return "[TextContentIndexInfo][blockStartIndex:" + blockStartIndex + 
				",blockCount:" + blockCount + "]";
	}
}
