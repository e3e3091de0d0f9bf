/*
 * Pairs a short count with an int address array; no check links the two.
 */
package com.dortevio.middleschoolsync.index;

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
