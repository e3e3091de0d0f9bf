/*
 * IGame for game 18, GAME_SECRET_OF_FLOWER, with rule IDs 20, 21, 23: L1, L2, L4.
 */
package com.dortevio.gameplatform;

public class GameSecretOfFlower implements IGame {
	final private int ID = 18;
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
