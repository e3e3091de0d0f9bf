/*
 * Holds a logo index: an entry count and addresses relative to the logo base.
 */
package com.dortevio.literacy.engine;

public class LogoIndex {
	/* <长度:2> 封面个数 */
	private short count;

	/* 封面列表 */
	private int[] addr;

	public short getCount() {
		return count;
	}

	public int[] getAddr() {
		return addr;
	}

}
