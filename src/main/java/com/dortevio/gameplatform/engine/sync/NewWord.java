/*
 * Holds one new-word record: the Chinese characters and pinyin as raw GBK bytes plus integer
 * fields, and decodes the byte fields to strings on demand. The copy constructor copies the
 * integers and gives the copy its own byte arrays through copyByteData, so a copy shares no arrays
 * with its source, while getpWord and getpPinyin return the stored arrays themselves.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

public class NewWord {
	private int know; // 是否认识
	private byte[] pWord; // 新词汉字
	private byte[] pPinyin; // 新词拼音
	private int addrSound; // 录音偏移位置
	private int count; // 拼音个数
	private int startIndex; // 起始编号

	public NewWord() {
	}

	/**
	 * A null source leaves every field at its default, zero or null.
	 */
	public NewWord(NewWord nw) {
		if (nw != null) {
			this.know = nw.getKnow();
			this.pWord = copyByteData(nw.getpWord());
			this.pPinyin = copyByteData(nw.getpPinyin());
			this.addrSound = nw.getAddrSound();
			this.count = nw.getCount();
			this.startIndex = nw.getStartIndex();
		}
	}

	public int getKnow() {
		return know;
	}

	public String getWord() {
		return getText(pWord);
	}

	public String getPinyin() {
		return getText(pPinyin);
	}

	public int getAddrSound() {
		return addrSound;
	}

	public int getCount() {
		return count;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public byte[] getpWord() {
		return pWord;
	}

	public byte[] getpPinyin() {
		return pPinyin;
	}

	/**
	 * Null data gives null; a charset failure is printed and also yields null.
	 */
	private String getText(byte[] data) {
		String tmp = null;

		if (data != null) {
			try {
				tmp = new String(data, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return tmp;
	}

	/**
	 * Returns a new array with the same bytes; both null and a zero-length source give null, so
	 * copying an empty word makes getWord return null.
	 */
	private byte[] copyByteData(byte[] src) {
		byte[] dst = null;

		if (src != null) {
			int len = src.length;
			if (len > 0) {
				dst = new byte[len];
				if (dst != null) {
					System.arraycopy(src, 0, dst, 0, len);
				}
			}
		}

		return dst;
	}

}
