/*
 * Holds a short count with parallel type and index arrays. Both arrays start null, and toString
 * prints them through Arrays.toString, which shows null for an unset array.
 */
package com.dortevio.compositionstart.jni;

import java.util.Arrays;

/**
 * 中学版
 * 
 */
public class QuestionSetInfo {
	private short count;
	private byte[] type;
	private int[] index;

	public short getCount() {
		return count;
	}

	public byte[] getType() {
		return type;
	}

	public int[] getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "QuestionSetInfo [count=" + count + ", type="
				+ Arrays.toString(type) + ", index=" + Arrays.toString(index)
				+ "]";
	}

}
