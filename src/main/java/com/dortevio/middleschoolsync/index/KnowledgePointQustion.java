/*
 * Read-only knowledge-point record with a length, a name and an ID kept as raw bytes and decoded
 * by Util.getText, plus a count and an int array of indexes.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class KnowledgePointQustion {
	private short len;
	private byte[] name;
	private byte[] ID;
	private int count;
	private int[] index;

	public short getLen() {
		return len;
	}

	public String getName() {
		return Util.getText(name);
	}

	public String getID() {
		return Util.getText(ID);
	}

	public int getCount() {
		return count;
	}

	/**
	 * Returns the internal array itself, so a caller's changes show up in this record.
	 */
	public int[] getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "KnowledgePointQustion [len=" + len + ", name=" + getName()
				+ ", ID=" + getID() + ", count=" + count + ", index="
				+ Arrays.toString(index) + "]";
	}

}
