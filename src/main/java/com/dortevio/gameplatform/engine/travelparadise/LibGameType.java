/*
 * Table of game-type entries returned by the native getLibGameTypeByAddr, where entry i holds a
 * rule ID in flag, a question count and a row of question indexes.
 * JniTravelParadise.getListGameData reads the table entry by entry to assign questions to games.
 */
package com.dortevio.gameplatform.engine.travelparadise;

public class LibGameType {
	private int count;
	private int[] flag;
	private int[] questionCount;
	private int[][] pIndex;

	public int getCount() {
		return count;
	}

	public int getFlag(int nIndex) {
		// An out-of-range index gives -1, which getListGameIndex then looks up as an ordinary rule
		// ID.
		if ((nIndex >= 0) && (nIndex < getCount())) {
			return flag[nIndex];
		}
		return -1;
	}

	public int getQuestionCount(int nIndex) {
		// Out-of-range indexes give 0, so loops bounded by this count run zero times.
		if ((nIndex >= 0) && (nIndex < getCount())) {
			return questionCount[nIndex];
		}
		return 0;
	}

	public int[] getIndex(int nNo) {
		// Returns the stored row, not a copy; indexes outside 0..count-1 give null.
		if ((nNo >= 0) && (nNo < getCount())) {
			return pIndex[nNo];
		}
		return null;
	}

	@Override
	public String toString() {
		// The pIndex rows are left out of the printout.
		final int maxLen = 10;
		return "LibGameType [count="
				+ count
				+ ", flag="
				+ (flag != null ? arrayToString(flag, flag.length, maxLen)
						: null)
				+ ", questionCount="
				+ (questionCount != null ? arrayToString(questionCount,
						questionCount.length, maxLen) : null) + "]";
	}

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
