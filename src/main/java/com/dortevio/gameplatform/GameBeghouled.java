/*
 * IGame for game 13, GAME_BEGHOULED, with rule IDs 20, 21 and 23: L1, L2, L4.
 */
package com.dortevio.gameplatform;

public class GameBeghouled implements IGame {
	final private int ID = 13;
	final private int[] ruleID = {20, 21, 23};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
