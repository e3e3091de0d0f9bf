/*
 * IGame for game 19, GAME_FISHING, with rule IDs 32 and 33, which are C1 and C2.
 */
package com.dortevio.gameplatform;

public class GameFishing implements IGame {
	final private int ID = 19;
	final private int[] ruleID = {32, 33};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
