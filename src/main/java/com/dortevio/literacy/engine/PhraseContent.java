/*
 * Holds one phrase record as returned by Literacy.getPhraseContentByAddr: a length, the phrase
 * bytes that getPhrase decodes with Util.getText, and the address of its sound.
 */
package com.dortevio.literacy.engine;

public class PhraseContent {
	/* <长度:4> 下面项的长度 */
	private int len;
	/* <长度:可变> 内容，无声调 */
	private byte[] phrase;
	/* 读音的地址 */
	private int addrSound;
	
	/* getters */
	public int getLen() {
		return len;
	}

	public String getPhrase() {
		return Util.getText(phrase);
	}

	public int getAddrSound() {
		return addrSound;
	}
	
	/* setters */
	public void setLen(int len) {
		this.len = len;
	}

	public void setPhrase(byte[] phrase) {
		this.phrase = phrase;
	}

	public void setAddrSound(int addrSound) {
		this.addrSound = addrSound;
	}

	@Override
	public String toString() {
		return "PhraseContent [len=" + len + ", phrase=" + getPhrase() + ", addrSound=" + addrSound + "]";
	}
	
	
}
