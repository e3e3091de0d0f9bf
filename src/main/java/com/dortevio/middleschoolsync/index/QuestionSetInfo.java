/*
 * Holds a short count with a byte type array and an int index array, returned as stored.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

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
		// Both arrays are printed element by element as numbers.
		return "QuestionSetInfo [count=" + count + ", type="
				+ Arrays.toString(type) + ", index=" + Arrays.toString(index)
				+ "]";
	}
	
	
}
