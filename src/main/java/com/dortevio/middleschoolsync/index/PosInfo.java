/*
 * Read-only holder for a count and a posIndex int array, exposed through getters and printed by
 * toString.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class PosInfo {

	private int 	count;
	private int[] posIndex;
	
	public int getCount() {
		return count;
	}

	public int[] getPosIndex() {
		return posIndex;
	}
	
	@Override
	public String toString() {
		return "PosInfo [count=" + count + ", posIndex="
				+ Arrays.toString(posIndex) + "]";
	}
	
}
