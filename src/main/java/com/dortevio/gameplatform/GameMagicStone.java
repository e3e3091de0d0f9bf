/*
 * IGame for game 2, GAME_MAGIC_STONE, with the single rule ID 2, which is R5.
 */
package com.dortevio.gameplatform;

public class GameMagicStone implements IGame {
	final private int ID = 2;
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
