/*
 * Parallel arrays describing difficulty levels, where entry i has a name address and a game-type
 * address. The class has no setters, and instances are returned by JniTravelParadise's native
 * getLibDifficulty.
 */
package com.dortevio.gameplatform.engine.travelparadise;

public class LibDifficulty {
	private int count;
	private int[] pAddrName;
	private int[] pAddrGameTypeInfo;

	public int getCount() {
		return this.count;
	}

	public int getAddrName(int nIndex) {
		// Bounds come from count, not from the array length; out-of-range indexes return -1.
		if ((nIndex >= 0) && (nIndex < getCount())) {
			return pAddrName[nIndex];
		}
		return -1;
	}

	public int getAddrGameTypeInfo(int nIndex) {
		if ((nIndex >= 0) && (nIndex < getCount())) {
			return pAddrGameTypeInfo[nIndex];
		}
		return -1;
	}

	@Override
	public String toString() {
		final int maxLen = 10;
		return "LibDifficulty [count="
				+ count
				+ ", pAddrName="
				+ (pAddrName != null ? arrayToString(pAddrName,
						pAddrName.length, maxLen) : null)
				+ ", pAddrGameTypeInfo="
				+ (pAddrGameTypeInfo != null ? arrayToString(pAddrGameTypeInfo,
						pAddrGameTypeInfo.length, maxLen) : null) + "]";
	}

	/**
	 * Prints at most maxLen elements, so 12 values show the first 10; only int[] contents are
	 * appended.
	 */
	private String arrayToString(Object pArray, int count, int maxLen) {
		StringBuilder builder = new StringBuilder();
		count = Math.min(count, maxLen);
		builder.append("[");
		for (int i = 0; i < count; i++) {
			if (i > 0)
				builder.append(", ");
			if (pArray instanceof int[]) {
				builder.append(((int[]) pArray)[i]);
			}
		}
		builder.append("]");
		return builder.toString();
	}
}
