/*
 * Three parallel int arrays, one entry per content address, give each entry's first index block,
 * its block count and its original data length. count records how many entries there are.
 */
package com.dortevio.compositionstart.jni;

/**
 * 词典内容索引
 * 
 *
 */
public class TextContentIndex {

	private int count; // 内容地址数量
	
	private int[] blockStartAddrs = new int[0]; // 每个内容地址的索引起始块索引
	
	private int[] blockCounts = new int[0]; // 每个内容地址使用的索引块个数
	
	private int[] blockOriginSize = new int[0]; // 原始数据长度

	public int getCount() {
		return count;
	}

	public int[] getBlockStartAddrs() {
		return blockStartAddrs;
	}

	public int[] getBlockCounts() {
		return blockCounts;
	}

	public int[] getOriginSize() {
		return blockOriginSize;
	}
	
}
