/*
 * Groups a paper's library index, its small-question index and an array of game-type entries, with
 * bounds-checked access to that array.
 */
package com.dortevio.gameplatform.engine.sync;

import java.util.Arrays;

public class PaperInfo {
	private LibPaperIndex libPaperIndex;
	private LibSmallQuestionIndex libSmallQuestionIndex;
	private GameTypeInfo[] gameTypeInfo;

	public LibPaperIndex getLibPaperIndex() {
		return libPaperIndex;
	}

	public LibSmallQuestionIndex getLibSmallQuestionIndex() {
		return libSmallQuestionIndex;
	}

	public int getGameTypeCount() {
		return (gameTypeInfo != null) ? gameTypeInfo.length : 0;
	}

	/**
	 * Out-of-range indices, and every index when the array is null, return null instead of
	 * throwing.
	 */
	public GameTypeInfo getGameTypeInfo(int index) {
		if ((index >= 0) && (index < getGameTypeCount())) {
			return gameTypeInfo[index];
		}

		return null;
	}

	@Override
	public String toString() {
		// Lists at most the first 10 entries; with 25 entries it prints entries 0 to 9 while the
		// count still shows 25.
		int maxLen = 10;
		return "PaperInfo [libPaperIndex=" + libPaperIndex
				+ ", libSmallQuestionIndex=" + libSmallQuestionIndex
				+ ", getGameTypeCount=" + getGameTypeCount() + ", gameTypeInfo="
				+ (gameTypeInfo != null ? Arrays.asList(gameTypeInfo).subList(
						0, Math.min(gameTypeInfo.length, maxLen)) : null)
				+ "]";
	}

}
