/*
 * IGame for game 11, GAME_BROKEN_BRIDGE, with rule IDs 18 and 19, which are P1 and P2.
 */
package com.dortevio.gameplatform;

public class GameBrokenBridge implements IGame {
	final private int ID = 11;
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
