/*
 * IGame for game 5, GAME_EAGLE_CATCHES_CHICKEN, with the single rule ID 17, which is R6.
 */
package com.dortevio.gameplatform;

public class GameEagleCatchesChicken implements IGame {
	final private int ID = 5;
	final private int[] ruleID = {17};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
