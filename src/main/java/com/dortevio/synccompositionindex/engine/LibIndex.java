/*
 * A count with an int index array. getIndex(int) reads the array directly, so a null array or an
 * out-of-range i throws instead of returning -1.
 */
package com.dortevio.synccompositionindex.engine;

import java.util.Arrays;

public class LibIndex {
	private int count;
	private int[] index;

	public int getCount() {
		return count;
	}

	public int[] getIndex() {
		return index;
	}

	public int getIndex(int i) {
		return index[i];
	}

	@Override
	public String toString() {
		return "LibIndex [count=" + count + ", index=" + Arrays.toString(index) + "]";
	}
}
