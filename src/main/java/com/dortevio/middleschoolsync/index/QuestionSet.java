/*
 * Holds a question-set record as raw byte arrays plus an int addrInfo. Unlike the other records,
 * its getters return the arrays themselves rather than converted text.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class QuestionSet {
	private byte[] type;
	private byte[] ID;
	private byte[] updateTime;
	private byte[] description;
	private byte[] stem;
	private int addrInfo;
	public byte[] getType() {
		return type;
	}
	public byte[] getID() {
		return ID;
	}
	public byte[] getUpdateTime() {
		return updateTime;
	}
	public byte[] getDescription() {
		return description;
	}
	public byte[] getStem() {
		return stem;
	}
	public int getAddrInfo() {
		return addrInfo;
	}
	/**
	 * Prints each array as a list of numbers through Arrays.toString, so text content shows as
	 * byte values, not characters.
	 */
	@Override
	public String toString() {
		return "QuestionSet [type=" + Arrays.toString(type) + ", ID="
				+ Arrays.toString(ID) + ", updateTime="
				+ Arrays.toString(updateTime) + ", description="
				+ Arrays.toString(description) + ", stem=" + Arrays.toString(stem)
				+ ", addrInfo=" + addrInfo + "]";
	}
	
}
