/*
 * IGame for game 23, GAME_RUN_RABBIT, with rule IDs 16, 0, 1: R1, R3, R4.
 */
package com.dortevio.gameplatform;

public class GameRunRabbit implements IGame {
	final private int ID = 23;
	final private int[] ruleID = {16, 0, 1};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
