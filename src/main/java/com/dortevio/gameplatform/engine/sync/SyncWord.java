/*
 * Holds a word group and its pinyin as GBK bytes, a split flag and a sound offset, decoding the
 * text on request.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

public class SyncWord {
	private int split; // 是否可拆分
	private byte[] pWordGroup; // 词组
	private byte[] pPinyin; // 汉字的拼音注音
	private int addrSound; // 词语播音的偏移地址

	/**
	 * Only the value 1 counts as splittable; 0, 2 or any other value reads as false.
	 */
	public boolean isCanSplit() {
		return (split == 1);
	}

	public String getWordGroup() {
		return getText(pWordGroup);
	}

	public String getPinyin() {
		return getText(pPinyin);
	}

	public int getAddrSound() {
		return addrSound;
	}

	/**
	 * Null data or a charset failure yields null.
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

	@Override
	public String toString() {
		return "SyncWord [split=" + isCanSplit() + ", pWordGroup=" + getWordGroup() + ", pPinyin=" + getPinyin() + ", addrSound=" + addrSound + "]";
	}

}
