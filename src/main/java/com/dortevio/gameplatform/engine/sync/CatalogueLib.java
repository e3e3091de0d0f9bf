/*
 * Describes one catalog of the word library: its GBK title bytes, the index its words start from
 * and how many words it holds. JniDds.getWordCount(int) reads that count.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

/**
 * 自己词语目录库
 *
 */
public class CatalogueLib {
	private int len ;					//字符串长度
	private byte[] pContent;			//字符串内容（可打印部分）
	private int startIndex;				//起始标号
	private int count;					//此目录拥有的词汇个数
	
	public int getLen() {
		return len;
	}
	public String getContent() {
		String str = null;
		if (pContent != null) {
			try {
				str = new String(pContent, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public int getCount() {
		return count;
	}
}
