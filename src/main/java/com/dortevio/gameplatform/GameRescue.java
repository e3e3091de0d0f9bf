/*
 * IGame for game 17, GAME_RESCUE, with rule IDs 18 and 19, which are P1 and P2.
 */
package com.dortevio.gameplatform;

public class GameRescue implements IGame {
	final private int ID = 17;
	final private int[] ruleID = {18, 19};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
