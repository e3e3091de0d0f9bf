/*
 * IGame for game 3, GAME_BEAR_SHOOTER, with the single rule ID 1, which is R4.
 */
package com.dortevio.gameplatform;

public class GameBearShooter implements IGame {
	final private int ID = 3;
	final private int[] ruleID = {1};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
