/*
 * IGame for game 15, GAME_MUSHROOM_TOWN, with rule IDs 26 and 27, which are R11 and R21.
 */
package com.dortevio.gameplatform;

public class GameMushroomTown implements IGame {
	final private int ID = 15;
	final private int[] ruleID = {26, 27};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
