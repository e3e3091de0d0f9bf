/*
 * Holds a count and a list of serial numbers for a game index.
 */
package com.dortevio.compositionstart.jni;

public class GameIndexInfo {
	private int count;
	/**
	 * Starts as an empty array, so getSerials() returns an empty array rather than null before any
	 * values are set.
	 */
	private int[] serials = new int[0];

	public int getCount() {
    	return count;
    }
	/**
	 * Bounds-checked lookup. It returns -1 when index falls outside serials, for example index 3
	 * on a three-element array.
	 */
	public int getSerials(int index) {
		if(serials != null && index >= 0 && index < serials.length) {
			return serials[index];
		}
	    return -1;
    }
	
	public int[] getSerials() {
	    return serials;
    }
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[GameIndexInfo][count:" + count +"]");
		// Loops up to count, not up to serials.length.
		for(int i = 0; i < count; i ++) {
			strBuilder.append("[serials:");
			if(serials != null){
				strBuilder.append(serials[i]);	
			}
			strBuilder.append("]");
		}
	    return strBuilder.toString();
	}
	
	
	
}
