/*
 * Read-only pair of ints, a start block and a block count.
 */
package com.dortevio.middleschoolsync.index;

public class QuestionCompressionInfo {
	private int startBlock;
	private int blockCount;
	
	public int getStartBlock() {
		return startBlock;
	}
	public int getBlockCount() {
		return blockCount;
	}
}
