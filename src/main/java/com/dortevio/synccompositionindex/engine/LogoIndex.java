/*
 * A short count with an array of int addresses, exposed only through getters.
 */
package com.dortevio.synccompositionindex.engine;

public class LogoIndex {
	private short count;
	private int[] addr;

	public short getCount() {
		return count;
	}

	public int[] getAddr() {
		return addr;
	}
}
