/*
 * IGame for game 12, GAME_GOD_HAND, with ten rule IDs from 1 to 16, starting 1, 2, 3.
 */
package com.dortevio.gameplatform;

public class GameGodHand implements IGame {
	final private int ID = 12;
	final private int[] ruleID = {1, 2, 3, 5, 7, 8, 10, 12, 14, 16};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
