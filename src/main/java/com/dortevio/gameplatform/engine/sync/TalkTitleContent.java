/*
 * Holds a dialogue scene title's attribute, the address and size pairs for its text and sound, and
 * the offsets of the sentences it contains.
 */
package com.dortevio.gameplatform.engine.sync;

public class TalkTitleContent {
	private int attrib; // 情景名称属性
	private int textAddr; // 英文字幕偏移地址
	private int textSize; // 英文字幕长度
	private int chTextAddr; // 中文字幕偏移地址
	private int chTextSize; // 中文字幕长度
	private int soundAddr; // 栏目名称播音偏移地址
	private int soundSize; // 栏目名称播音长度
	private int chSoundAddr; // 中文栏目名称播音偏移地址
	private int chSoundSize; // 中文栏目名称播音长度
	private int sentenceCount; // 所含句子数量
	private int[] pSentenceAddr; // 所含句子偏移地址

	public int getAttrib() {
		return attrib;
	}

	public int getTextAddr() {
		return textAddr;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getChTextAddr() {
		return chTextAddr;
	}

	public int getChTextSize() {
		return chTextSize;
	}

	public int getSoundAddr() {
		return soundAddr;
	}

	public int getSoundSize() {
		return soundSize;
	}

	public int getChSoundAddr() {
		return chSoundAddr;
	}

	public int getChSoundSize() {
		return chSoundSize;
	}

	public int getSentenceCount() {
		return sentenceCount;
	}

	/**
	 * The index is checked against sentenceCount, and -1 marks an out-of-range index; with a count
	 * of 3, index 3 gives -1.
	 */
	public int getSentenceAddr(int sentenceIndex) {
		if ((sentenceIndex >= 0) && (sentenceIndex < getSentenceCount())) {
			return pSentenceAddr[sentenceIndex];
		}

		return -1;
	}

}
