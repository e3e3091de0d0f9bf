/*
 * Standalone page-content record with type code 70. It stores its own block range, paragraph
 * count, and per-paragraph text and sound address arrays, extending PageContentInfo directly
 * rather than PageContent_TS.
 */
package com.dortevio.compositionstart.jni;

public class PageContent_Tips extends PageContentInfo {

	public int getType() {
		return 70;
	}

	private int blockStartIndex; // 第一个文本内容索引块的索引
	private int blockCount; // 文本内容索引块的个数
	private int paraCount; // 文本段的个数

	/**
	 * Parallel to soundAddrs, so entry i belongs to paragraph i in both. Both arrays start empty
	 * rather than null.
	 */
	private int[] textAddrs = new int[0]; // 存放每段文本的首地址索引
	private int[] soundAddrs = new int[0]; // 存放每段录音的首地址索引

	public int getBlockStartIndex() {
		return blockStartIndex;
	}

	public int getBlockCount() {
		return blockCount;
	}

	public int getParaCount() {
		return paraCount;
	}

	public int[] getTextAddrs() {
		return textAddrs;
	}

	public int[] getSoundAddrs() {
		return soundAddrs;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[PageContent_TS]");
		strBuilder.append("[blockStartIndex:" + blockStartIndex + ",");
		strBuilder.append("blockCount:" + blockCount + ",");
		strBuilder.append("paraCount:" + paraCount + "]");

		// paraCount bounds the loop, not the array lengths, so each non-null array must be at
		// least that long.
		for (int i = 0; i < paraCount; i++) {
			strBuilder.append("[textAddrs:");
			if (textAddrs != null) {
				strBuilder.append(textAddrs[i]);
			}
			strBuilder.append(",soundAddrs:");
			if (soundAddrs != null) {
				strBuilder.append(soundAddrs[i]);
			}
			strBuilder.append("]");
		}

		return strBuilder.toString();
	}

}
