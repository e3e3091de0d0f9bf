/*
 * Holds one question record whose text fields are GBK byte arrays, each decoded to a String when
 * its getter is called. Most getters decode the stored bytes as they are; getChoice first rewrites
 * carriage returns as line feeds in a copy, leaving the stored array unchanged. toString calls the
 * getters, so it shows decoded text rather than raw bytes.
 */
package com.dortevio.gameplatform.engine.sync;

import java.io.UnsupportedEncodingException;

public class Question {
	private int len; // 结构体总长度
	private int type; // Question的类型
	private byte[] pDescription; // 题目说明即问题描述
	private byte[] pStem; // 题干
	private byte[] pChoice; // 选择支，或者句子候选
	private byte[] pAnswer; // 答案
	private byte[] pAnswerDescription; // 答案详述
	private byte[] pExplain; // 试题详解
	private byte[] pScore; // 试题分值
	private byte[] pKnowledgeName; // 试题考点
	private byte[] pFillBlanksArea; // 空选项的内容，只针对挖空类型
	private byte[] pColorItem; // 颜色设置

	
	public int getLen() {
		return len;
	}

	public int getType() {
		return type;
	}

	public String getDescription() {
		return getText(pDescription);
	}

	public String getStem() {
		return getText(pStem);
	}

	// 回车符替换为换行符
	public String getChoice() {
		return getText(parserByteData(pChoice));
	}

	public String getAnswer() {
		return getText(pAnswer);
	}

	public String getAnswerDescription() {
		return getText(pAnswerDescription);
	}

	public String getExplain() {
		return getText(pExplain);
	}

	public String getScore() {
		return getText(pScore);
	}

	public String getKnowledgeName() {
		return getText(pKnowledgeName);
	}

	public String getFillBlanksArea() {
		return getText(pFillBlanksArea);
	}

	public String getColorItem() {
		return getText(pColorItem);
	}

	/**
	 * Null data gives null; a charset failure is printed and also yields null.
	 */
	private String getText(byte[] data) {
		String tmp = null;

		if (data != null) {
			try {
				tmp = new String(data, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return tmp;
	}

	/**
	 * Copies src and rewrites each 0x0D byte as 0x0A, so "A\r\nB" becomes "A\n\nB": the carriage
	 * return is replaced, not removed. Null or zero-length input returns null, which getText
	 * passes through as null.
	 */
	private byte[] parserByteData(byte[] src) {
		byte[] dst = null;

		if (src != null) {
			int len = src.length;
			if (len > 0) {
				dst = new byte[len];
				if (dst != null) {
					System.arraycopy(src, 0, dst, 0, len);
					for (int i = 0; i < len; i++) {
						if (dst[i] == (byte) 0x0D) {
							dst[i] = 0x0A;
						}
					}
				}
			}
		}

		return dst;
	}

	@Override
	public String toString() {
		return "Question [len=" + len + ", type=" + getType()
				+ ", pDescription=" + getDescription() + ", pStem="
				+ getStem() + ", pChoice=" + getChoice() + ", pAnswer="
				+ getAnswer() + ", pAnswerDescription=" + getAnswerDescription()
				+ ", pExplain=" + getExplain() + ", pScore=" + getScore()
				+ ", pKnowledgeName=" + getKnowledgeName()
				+ ", pFillBlanksArea=" + getFillBlanksArea() + ", pColorItem="
				+ getColorItem() + "]";
	}

}
