/*
 * IGame for game 7, GAME_AQUARIUS_CATCH_DEMON, with the single rule ID 25, which is R2.
 */
package com.dortevio.gameplatform;

public class GameAquariusCatchDemon implements IGame {
	final private int ID = 7;
	final private int[] ruleID = {25};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
