/*
 * Reports a fixed game ID of 9 and rule IDs 12, 14 and 16.
 */
package com.dortevio.gameplatform;

public class GameTreeHole implements IGame{
	private final int ID = 9;
	private final int[] ruleID = {12,14,16};
	@Override
	public int getID(){return ID;}
	
	@Override
	public int[] getRuleID(){return ruleID;}

}
