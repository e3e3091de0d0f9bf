/*
 * Read-only record with a length, a one-byte version and pinyin bytes decoded to text by
 * Util.getText.
 */
package com.dortevio.middleschoolsync.index;

public class LinkPinyinLearn {
	private int len;
	private byte version;
	private byte[] pinyin;

	public int getLen() {
		return len;
	}

	public byte getVersion() {
		return version;
	}

	public String getPinyin() {
		return Util.getText(pinyin);
	}

	@Override
	public String
			toString() {
		return "LinkPinyinLearn [len=" + len + ", version=" + version
				+ ", pinyin=" + getPinyin() + "]";
	}

}
