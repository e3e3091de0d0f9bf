/*
 * IGame for game 6, GAME_LISTEN_SOUND_DANCE, with the single rule ID 16, which is R1.
 */
package com.dortevio.gameplatform;

public class GameListenSoundDance implements IGame {
	final private int ID = 6;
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
