/*
 * Holds one question record: a short length, an int type, a sound address, an item address, and
 * byte-array text fields read through Util.getText.
 */
package com.dortevio.middleschoolsync.index;

public class TutorshipQuestion {
	private short len;
	private int type;
	/**
	 * A separate address from addr below. Both are returned and printed unchanged.
	 */
	private int addrSound;
	private byte[] score;
	private byte[] stem;
	private byte[] answer;
	private byte[] explain;
	private byte[] hint;
	private int addr;
	
	public short getLen() {
		return len;
	}
	public int getType() {
		return type;
	}
	public int getAddrSound() {
		return addrSound;
	}
	/**
	 * Each text getter converts its stored array again on every call.
	 */
	public String getScore() {
		return Util.getText(score);
	}
	public String getStem() {
		return Util.getText(stem);
	}
	public String getAnswer() {
		return Util.getText(answer);
	}
	public String getExplain() {
		return Util.getText(explain);
	}
	public String getHint() {
		return Util.getText(hint);
	}
	public int getAddr() {
		return addr;
	}
	
	@Override
	public String toString() {
		// Text fields are printed through their getters, and the three ints as plain numbers.
		return "TutorshipQuestion [len=" + len + ", type=" + type
				+ ", addrSound=" + addrSound + ", score=" + getScore()
				+ ", stem=" + getStem() + ", answer=" + getAnswer()
				+ ", explain=" + getExplain() + ", hint=" + getHint()
				+ ", addr=" + addr + "]";
	}
	
	
}
