/*
 * Pairs a one-byte content flag with an int address; together they locate a page's content.
 */
package com.dortevio.compositionstart.jni;

public class PageIndexInfo {

	private byte pageContentFlag; // 页内容标识 03 - 普通文本类型(多模块，可查看模块内的词语释义) 04 -
									// 左右结构内容(诗文等名称标题、内容、作者、注释和鉴赏) 07 - 图片类型 08 - 视频
	private int pageContentAddr; // 页内容的具体索引地址

	public byte getPageContentFlag() {
		return pageContentFlag;
	}

	public int getPageContentAddr() {
		return pageContentAddr;
	}

	public String toString() {
		// The byte flag is widened to int before hex formatting, so a flag of 0x03 prints as 0x3.
		return "[PageIndexInfo][pageContentFlag:0x"
				+ Integer.toHexString(pageContentFlag) + ",pageContentAddr"
				+ pageContentAddr + "]";
	}
}
