/*
 * IGame for game 22, GAME_FISH, with rule IDs 16, 0, 1, 2: R1, R3, R4, R5.
 */
package com.dortevio.gameplatform;

public class GameFish implements IGame {
	final private int ID = 22;
	final private int[] ruleID = {16, 0, 1, 2};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
