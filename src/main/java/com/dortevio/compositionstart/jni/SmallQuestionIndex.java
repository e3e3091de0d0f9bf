/*
 * Same shape as QuestionSetInfo but with an int count: a count plus parallel byte type and int
 * index arrays, which the getters return by reference.
 */
package com.dortevio.compositionstart.jni;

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
		return "SmallQuestionIndex [count=" + count + ", type="
				+ Arrays.toString(type) + ", index=" + Arrays.toString(index)
				+ "]";
	}

}
