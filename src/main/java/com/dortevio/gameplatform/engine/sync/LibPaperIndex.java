/*
 * Holds one paper's index record: a flag, time and score values, and two addresses, one for
 * question info and one for game-type info, read through getters.
 */
package com.dortevio.gameplatform.engine.sync;

public class LibPaperIndex {
	
	private char flag;
	private int time;
	private int score;
	private int addrQuestionInfo;
	private int addrGameTypeInfo;
	
	public char getFlag() {
		return flag;
	}
	public int getTime() {
		return time;
	}
	public int getScore() {
		return score;
	}
	public int getAddrQuestionInfo() {
		return addrQuestionInfo;
	}	
	public int getAddrGameTypeInfo() {
		return addrGameTypeInfo;
	}
	@Override
	public String toString() {
		return "LibPaperIndex [flag=" + flag + ", time=" + time + ", score="
				+ score + ", addrQuestionInfo=" + addrQuestionInfo
				+ ", addrGameTypeInfo=" + addrGameTypeInfo + "]";
	}
	
}
