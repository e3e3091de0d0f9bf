/*
 * IGame for game 1, GAME_ANGRY_CAT, with rule IDs 0, 1, 3, 5, 7, 8, 10; getRuleID returns the
 * field's array itself.
 */
package com.dortevio.gameplatform;

public class GameAngrayCat implements IGame {
	final private int ID = 1;
	final private int[] ruleID = {0, 1, 3, 5, 7, 8, 10};
	@Override
	public int getID() {
		return ID;
	}

	@Override
	public int[] getRuleID() {
		return ruleID;
	}

}
