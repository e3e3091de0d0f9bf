/*
 * Maps a position to the segment that contains it. The index array holds the start offsets of the
 * segments, and end closes the last one.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class TextContentPosition {
	private int count;
	private int[] index;
	private int end;
	
	public int getCount() {
		return count;
	}


	public int[] getIndex() {
		return index;
	}


	public int getEnd() {
		return end;
	}
	
	/**
	 * Segment i covers index[i] up to but not including the next start, or up to end for the last
	 * segment. For example, with index {0,10,25} and end 40, position 12 gives 1, position 40
	 * gives -1, and a null index gives -1.
	 */
	public int getID(int pos) {
		int id = -1;
		if (index != null) {
			final int len = index.length;
			for (int i=0; i<len; i++) {
				int st = index[i];
	            int sp;
	            if (i == len-1) {
	                sp = this.end;
	            } else {
	                sp = index[i+1];
	            }
	            if (pos >= st && pos < sp) {
	            	return i;
	            }
			}
		}
		return id;
	}
	
	
	@Override
	public String toString() {
		return "TextContentPosition [count=" + count + ", index="
				+ Arrays.toString(index) + ", end=" + end + "]";
	}
	
	
}
