/*
 * Read-only holder for one paper's index entry: a flag, short time and score values, a paper id
 * and two int addresses, exposed only through getters.
 */
package com.dortevio.compositionstart.jni;

public class PaperIndex {
	private byte flag;
	private short time;
	private short score;
	private int addrQuestionInfo;
	private int paperID;
	private int addrPaperProperty;

	public byte getFlag() {
		return flag;
	}

	public short getTime() {
		return time;
	}

	public short getScore() {
		return score;
	}

	public int getAddrQuestionInfo() {
		return addrQuestionInfo;
	}

	public int getPaperID() {
		return paperID;
	}

	public int getAddrPaperProperty() {
		return addrPaperProperty;
	}

	@Override
	public String toString() {
		// Prints every field as its raw numeric value, with the byte flag in decimal.
		return "PaperIndex [flag=" + flag + ", time=" + time + ", score="
				+ score + ", addrQuestionInfo=" + addrQuestionInfo
				+ ", paperID=" + paperID + ", addrPaperProperty="
				+ addrPaperProperty + "]";
	}

}
