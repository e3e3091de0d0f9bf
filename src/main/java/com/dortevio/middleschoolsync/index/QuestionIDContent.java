/*
 * Holds a question ID record: a short length, an ID and an update time read as text through
 * Util.getText, and an int index.
 */
package com.dortevio.middleschoolsync.index;

public class QuestionIDContent {
	private short len;
	private byte[] ID;
	private byte[] updateTime;
	/**
	 * Returned by getIndex and printed by toString without any conversion.
	 */
	private int index;
	public short getLen() {
		return len;
	}
	public String getID() {
		return Util.getText(ID);
	}
	public String getUpdateTime() {
		return Util.getText(updateTime);
	}
	public int getIndex() {
		return index;
	}
	@Override
	public String toString() {
		return "QuestionIDContent [len=" + len + ", ID=" + getID() + ", updateTime="
				+ getUpdateTime() + ", index=" +index+ "]";
	}
	
}
