/*
 * IGame for game 20, GAME_PICK_EGGS, with rule IDs 32 and 34, which are C1 and C3.
 */
package com.dortevio.gameplatform;

public class GamePickEggs implements IGame {
	final private int ID = 20;
	final private int[] ruleID = {32, 34};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
