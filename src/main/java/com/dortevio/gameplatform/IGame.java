/*
 * Requires each game to report an integer ID and an array of rule IDs.
 */
package com.dortevio.gameplatform;

public interface IGame {
	public int getID();
	public int[] getRuleID();
}
