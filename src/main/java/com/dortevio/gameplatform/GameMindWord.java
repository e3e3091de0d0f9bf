/*
 * IGame for game 21, GAME_MIND_WORD, with the single rule ID 16, which is R1.
 */
package com.dortevio.gameplatform;

public class GameMindWord implements IGame {
	final private int ID = 21;
	final private int[] ruleID = {16};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
