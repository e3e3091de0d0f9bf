/*
 * Holds a dialogue unit's name, page range and the offsets of the scene titles it contains.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

public class TalkUnitContent {
	private int nameAddr; // 单元名称偏移地址
	private int nameSize; // 单元名称长度
	private int startPage; // 起始页码
	private int endPage; // 终止页码
	private int titleCount; // 所含情景名称的数量
	private int[] pTitleAddr; // 所含情景的名称偏移地址
	private byte[] pName; // 单元名称

	public int getStartPage() {
		return startPage;
	}

	public int getEndPage() {
		return endPage;
	}

	public int getTitleCount() {
		return titleCount;
	}

	/**
	 * The index is checked against titleCount, and -1 marks an out-of-range index.
	 */
	public int getTitleAddr(int titleIndex) {
		if ((titleIndex >= 0) && (titleIndex < getTitleCount())) {
			return pTitleAddr[titleIndex];
		}

		return -1;
	}

	/**
	 * Returns null when pName is null or GBK decoding fails.
	 */
	public String getName() {
		String text = null;

		if (pName != null) {
			try {
				text = new String(pName, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return text;
	}

	public int getNameAddr() {
		return nameAddr;
	}

	public int getNameSize() {
		return nameSize;
	}

}
