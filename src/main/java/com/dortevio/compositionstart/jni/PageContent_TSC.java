/*
 * Page-content record that extends PageContent_TS with three extra int values and a fixed type
 * code, and renders all of them for logging in toString.
 */
package com.dortevio.compositionstart.jni;

public class PageContent_TSC extends PageContent_TS {

	/**
	 * Returns 67 for every instance, whatever the field values are.
	 */
	public int getType() {
		return 67;
	}

	private int commentTextAddr; // 首评地址
	private int commentSoundAddr; // 首评录音地址
	private int textWordCount; // 作文内容字数

	public int getCommentTextAddr() {
		return commentTextAddr;
	}

	public int getCommentSoundAddr() {
		return commentSoundAddr;
	}

	public int getTextWordCount() {
		return textWordCount;
	}

	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[PageContent_TSC]");
		strBuilder.append("[blockStartIndex:" + getBlockStartIndex() + ",");
		strBuilder.append("blockCount:" + getBlockCount() + ",");
		strBuilder.append("paraCount:" + getParaCount() + ",");
		strBuilder.append("commentTextAddr:" + commentTextAddr + ",");
		strBuilder.append("commentSoundAddr:" + commentSoundAddr + ",");
		strBuilder.append("textWordCount:" + textWordCount + "]");

		// Appends one bracket per paragraph. Each inherited text or sound array that is not null
		// must hold at least getParaCount() entries, or the index throws. With paraCount 1,
		// textAddrs {7} and soundAddrs null, this appends [textAddrs:7,soundAddrs:].
		for (int i = 0; i < this.getParaCount(); i++) {
			strBuilder.append("[textAddrs:");
			if (this.getTextAddrs() != null) {
				strBuilder.append(this.getTextAddrs()[i]);
			}
			strBuilder.append(",soundAddrs:");
			if (this.getSoundAddrs() != null) {
				strBuilder.append(this.getSoundAddrs()[i]);
			}
			strBuilder.append("]");
		}

		return strBuilder.toString();
	}
}
