/*
 * Holds two index ranges, each a start index with a count, one for new words and one for sync
 * words. JniSync's data path builds one question per sync word, from the start index up to the
 * start plus count minus one.
 */
package com.dortevio.gameplatform.engine.sync;

public class LibInfoLearningHanzi {
	
	private int countNewWord;
	private int startIndexNewWord;
	private int countSyncWord;
	private int startIndexSyncWord;
	
	public int getCountNewWord() {
		return countNewWord;
	}
	public int getStartIndexNewWord() {
		return startIndexNewWord;
	}
	public int getCountSyncWord() {
		return countSyncWord;
	}
	public int getStartIndexSyncWord() {
		return startIndexSyncWord;
	}
	@Override
	public String toString() {
		return "LibInfoLearningHanzi [countNewWord=" + countNewWord
				+ ", startIndexNewWord=" + startIndexNewWord
				+ ", countSyncWord=" + countSyncWord + ", startIndexSyncWord="
				+ startIndexSyncWord + "]";
	}
	
	
}
