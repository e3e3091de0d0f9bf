/*
 * Describes the header of an original-text section: where its text data starts, how large it is,
 * and how many blocks it has, with one OriginalBlock each.
 */
package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

/**
 * 原文答文本内容下文件头信息<br>
 */
public class OriginalDetailContent {
	private int addrTextStart;  // 原文答数据起始地址
	private int sizeText;       // 原文答数据大小
	/**
	 * getExplainContentByAddr builds count items and indexes the block array with it, so the array
	 * must hold at least count entries.
	 */
	private short count;        // 区块数
	private OriginalBlock[] originalBlock;

	public int getAddrTextStart() {
		return addrTextStart;
	}

	public int getSizeText() {
		return sizeText;
	}

	public short getCount() {
		return count;
	}

	public OriginalBlock[] getOriginalBlock() {
		return originalBlock;
	}

	@Override
	public String toString() {
		return "OriginalDetailContent [addrTextStart=" + addrTextStart + ", sizeText=" + sizeText //
				+ ", count=" + count + ", originalBlock=" + Arrays.toString(originalBlock) + "]";
	}
}
