/*
 * IGame for game 8, GAME_COMMON_ANSWER, listing rule IDs 30, 31, 0, 1 in that order.
 */
package com.dortevio.gameplatform;

public class GameCommonAnswer implements IGame {
	final private int ID = 8;
	final private int[] ruleID = {30, 31, 0, 1};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
