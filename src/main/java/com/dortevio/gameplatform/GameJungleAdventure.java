/*
 * IGame for game 16, GAME_JUNGLE_ADVENTURE, listing twelve rule IDs, 30 and 31 first, then 1
 * through 16.
 */
package com.dortevio.gameplatform;

public class GameJungleAdventure implements IGame {
	final private int ID = 16;
	final private int[] ruleID = {30, 31, 1, 2, 3, 5, 7, 8, 10, 12, 14, 16};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
