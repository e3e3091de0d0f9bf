/*
 * Read-only record for one paper's index entry: a flag, time and score held as short, a paperID,
 * and two int values named addrQuestionInfo and addrPaperProperty. The class offers getters and
 * toString, but no setters or constructor that fill the fields.
 */
package com.dortevio.middleschoolsync.index;

public class PaperIndex {

	private byte      flag;
	private short     time;
	private short     score;
	private int       addrQuestionInfo;
	private int       paperID;
	private int       addrPaperProperty;
	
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
		return "PaperIndex [flag=" + flag + ", time=" + time + ", score="
				+ score + ", addrQuestionInfo=" + addrQuestionInfo
				+ ", paperID=" + paperID + ", addrPaperProperty="
				+ addrPaperProperty + "]";
	}

}
