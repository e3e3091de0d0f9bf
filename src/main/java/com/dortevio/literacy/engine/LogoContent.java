package com.dortevio.literacy.engine;

/**
 * One cover: where its image bytes stand in the data file. Shared by the engines whose files carry
 * covers (literacy, composition start, middle-school sync, sync composition index).
 */
public class LogoContent {
	/* <长度:4> 封面数据偏移 */
	private int offset;

	/* <长度:4> 封面数据长度 */
	private int size;

	public int getOffset() {
		return offset;
	}

	public int getSize() {
		return size;
	}

}
