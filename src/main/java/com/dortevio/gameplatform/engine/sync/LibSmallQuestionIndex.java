/*
 * Holds parallel arrays of question types and content addresses that share one position and are
 * bounded by count. JniSync's paper path reads both arrays for each question index. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.Serializable;

public class LibSmallQuestionIndex implements Serializable {
	
	private static final long serialVersionUID = -4102305445133266861L;
	
	private int count;
	private int[] pType;
	private int[] pAddrContent;
	
	public int getCount() {
		return count;
	}
	
	/**
	 * Checks the index against count, not against the array lengths; an out-of-range index gives
	 * -1.
	 */
	public int getType(int index){
		int ret = -1;
		if( index >= 0 && index < getCount() ){
			ret = pType[index];
		}

		return ret;
	}
	
	public int getAddrContent(int index){
		int ret = -1;
		if( index >= 0 && index < getCount() ){
			ret = pAddrContent[index];
		}

		return ret;
	}
	
	
	
	
	@Override
	public String toString() {
		
		// Prints at most 10 entries per array, so 25 types show only the first 10.
		int maxLen = 10;
		
		return "LibSmallQuestionIndex [count=" + count + ", pType="
				+ (pType != null ? arrayToString(pType, pType.length, maxLen) : null) + ", pAddrContent="
				+ (pAddrContent != null ? arrayToString(pAddrContent, pAddrContent.length, maxLen) : null) + "]";
	}
	
	private String arrayToString( Object array, int length, int maxLen ){
		StringBuilder builder = new StringBuilder();
		length = Math.min(length, maxLen);
		builder.append("[");
		for (int i = 0; i < length; i++) {
			if (i > 0)
				builder.append(", ");
			
			// Only int[] values are printed; any other array gives brackets and commas only.
			if( array instanceof int[] ){
				builder.append(((int[])array)[i]);
			}
			
		}
		builder.append("]");
		return builder.toString();
	}
}
