/*
 * Holds a count and an array of addresses for one index table.
 */
package com.dortevio.literacy.engine;

import java.util.Arrays;

public class LibIndex {
	
	private int count;                // 成员数量
    private int[] index;              // 次级数据索引(地址)

    public int getCount() {
		return count;
	}
    
	public int[] getIndex() {
		return index;
	}
	
	/**
	 * Reads the array directly, so a position outside it throws ArrayIndexOutOfBoundsException;
	 * count is not consulted.
	 */
	public int getIndex(int index) {
		return this.index[index];
	}
	
	@Override
	public String toString() {
		return "LibIndex [count=" + count + ", index="
				+ Arrays.toString(index) + "]";
	}
}
