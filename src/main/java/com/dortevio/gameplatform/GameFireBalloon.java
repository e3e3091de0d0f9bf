/*
 * IGame for game 4, GAME_FIRE_BALLOON, with the single rule ID 2, which is R5.
 */
package com.dortevio.gameplatform;

public class GameFireBalloon implements IGame {
	final private int ID = 4;
	final private int[] ruleID = {2};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
