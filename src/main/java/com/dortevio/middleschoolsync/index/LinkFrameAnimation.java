/*
 * Read-only record with a length, a short count, width and height, and an int array of addresses.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

public class LinkFrameAnimation {
	private int len;
	/**
	 * Kept separately from addr, and nothing here checks that it equals addr.length.
	 */
	private short count;
	private short width;
	private short height;
	private int[] addr;

	public int getLen() {
		return len;
	}

	public short getCount() {
		return count;
	}

	public short getWidth() {
		return width;
	}

	public short getHeight() {
		return height;
	}

	public int[] getAddr() {
		return addr;
	}

	@Override
	public
	String toString() {
		return "LinkFrameAnimation [len=" + len + ", count=" + count
				+ ", width=" + width + ", height=" + height + ", addr="
				+ Arrays.toString(addr) + "]";
	}

}
