/*
 * Same shape as QuestionSetInfo but with an int count. The type and index arrays are returned as
 * stored.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class SmallQuestionIndex {
	private int count;
	private byte[] type;
	private int[] index;
	public int getCount() {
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
		// Prints the arrays as numeric lists through Arrays.toString.
		return "SmallQuestionIndex [count=" + count + ", type="
				+ Arrays.toString(type) + ", index=" + Arrays.toString(index)
				+ "]";
	}
	
}
