/*
 * Holds, for one text block, the addresses of the original text, text explanation, paragraph hint
 * and main idea, each paired with the address of its sound data. OriginalDetailData reads the text
 * from each plain address and the audio from each sound address through getLibOtherByAddr.
 */
package com.dortevio.middleschoolsync.index;

/**
 * 原文答区块数内容<br>
 */
public class OriginalBlock {
	/**
	 * There are no setters or constructor arguments, so these values stay as the creating code set
	 * them.
	 */
	private int addrOriginal;          // 内容
	private int addrOriginalSound;     // 语音
	private int addrTextExplain;       // 文段解析
	private int addrTextExplainSound;  // 语音解析
	private int addrParagraphHeading;  // 段落提示
	private int addrParagraphHeadingSound;// 语音提示
	private int addrMainIdea;          // 中心思想
	private int addrMainIdeaSound;     // 语音中心

	public int getAddrOriginal() {
		return addrOriginal;
	}

	public int getAddrOriginalSound() {
		return addrOriginalSound;
	}

	public int getAddrTextExplain() {
		return addrTextExplain;
	}

	public int getAddrTextExplainSound() {
		return addrTextExplainSound;
	}

	public int getAddrParagraphHeading() {
		return addrParagraphHeading;
	}

	public int getAddrParagraphHeadingSound() {
		return addrParagraphHeadingSound;
	}

	public int getAddrMainIdea() {
		return addrMainIdea;
	}

	public int getAddrMainIdeaSound() {
		return addrMainIdeaSound;
	}

	@Override
	public String toString() {
		// Printed inside OriginalDetailContent's toString through Arrays.toString when the section
		// header is logged.
		return "OriginalBlock [addrOriginal=" + addrOriginal + ", addrOriginalSound=" + addrOriginalSound
				+ ", addrTextExplain=" + addrTextExplain + ", addrTextExplainSound=" + addrTextExplainSound
				+ ", addrParagraphHeading=" // 
				+ addrParagraphHeading + ", addrParagraphHeadingSound=" + addrParagraphHeadingSound //
				+ ", addrMainIdea=" + addrMainIdea + ", addrMainIdeaSound=" + addrMainIdeaSound + "]";
	}

}
