/*
 * Holds the locator table of a child library: a count plus one address and one size for each
 * section. The sections are stage info, theme info, the new-word sort table, the new-word main
 * index, the new-word main table, phrase info, phrase index, phrase content, example info, example
 * content and other data. JniLiteracy.native_getChildLibsByAddr returns this type. The class only
 * stores and returns numbers; it does not check that an address lies inside the file or that
 * sections do not overlap.
 */
package com.dortevio.literacy.engine;

public class ChildLibs {

	/**
	 * Stored on its own; no address or size in this class is derived from it.
	 */
	private int count;												// 子库数量
	/**
	 * Each section is an address followed by its size, in the same order as the getters and
	 * setters below; a section that was never set reads as address 0 and size 0.
	 */
	private int addrStageInfo;										// 年级信息
	private int sizeStageInfo;
	private int addrThemeInfo;										// 主题信息
	private int sizeThemeInfo;
	private int addrNewWordSort;									// 生字分类地址
	private int sizeNewWordSort;
	private int addrNewWordMainIndex;								// 生字主表索引
	private int sizeNewWordMainIndex;
	private int addrNewWordMain;									// 生字主表
	private int sizeNewWordMain;
	private int addrPhraseInfo;										// 词语主题索引
	private int sizePhraseInfo;
	private int addrPhraseIndex;									// 词语主索引
	private int sizePhraseIndex;
	private int addrPhraseContent;									// 词语主表
	private int sizePhraseContent;
	private int addrExampleInfo;									// 例句主题索引
	private int sizeExampleInfo;
	private int addrExampleContent;									// 例句主表
	private int sizeExampleContent;
	private int addrOther;											// 其他数据
	private int sizeOther;
	
	/**
	 * The getters return the stored ints unchanged, with no range check.
	 */
	public int getCount() {
		return count;
	}
	public int getAddrStageInfo() {
		return addrStageInfo;
	}
	public int getSizeStageInfo() {
		return sizeStageInfo;
	}
	public int getAddrThemeInfo() {
		return addrThemeInfo;
	}
	public int getSizeThemeInfo() {
		return sizeThemeInfo;
	}
	public int getAddrNewWordSort() {
		return addrNewWordSort;
	}
	public int getSizeNewWordSort() {
		return sizeNewWordSort;
	}
	public int getAddrNewWordMainIndex() {
		return addrNewWordMainIndex;
	}
	public int getSizeNewWordMainIndex() {
		return sizeNewWordMainIndex;
	}
	public int getAddrNewWordMain() {
		return addrNewWordMain;
	}
	public int getSizeNewWordMain() {
		return sizeNewWordMain;
	}
	public int getAddrPhraseInfo() {
		return addrPhraseInfo;
	}
	public int getSizePhraseInfo() {
		return sizePhraseInfo;
	}
	public int getAddrPhraseIndex() {
		return addrPhraseIndex;
	}
	public int getSizePhraseIndex() {
		return sizePhraseIndex;
	}
	public int getAddrPhraseContent() {
		return addrPhraseContent;
	}
	public int getSizePhraseContent() {
		return sizePhraseContent;
	}
	public int getAddrExampleInfo() {
		return addrExampleInfo;
	}
	public int getSizeExampleInfo() {
		return sizeExampleInfo;
	}
	public int getAddrExampleContent() {
		return addrExampleContent;
	}
	public int getSizeExampleContent() {
		return sizeExampleContent;
	}
	public int getAddrOther() {
		return addrOther;
	}
	public int getSizeOther() {
		return sizeOther;
	}
	
	/**
	 * The setters accept any int, including negative values, and can run in any order, since no
	 * field depends on another.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	public void setAddrStageInfo(int addrStageInfo) {
		this.addrStageInfo = addrStageInfo;
	}
	public void setSizeStageInfo(int sizeStageInfo) {
		this.sizeStageInfo = sizeStageInfo;
	}
	public void setAddrThemeInfo(int addrThemeInfo) {
		this.addrThemeInfo = addrThemeInfo;
	}
	public void setSizeThemeInfo(int sizeThemeInfo) {
		this.sizeThemeInfo = sizeThemeInfo;
	}
	public void setAddrNewWordSort(int addrNewWordSort) {
		this.addrNewWordSort = addrNewWordSort;
	}
	public void setSizeNewWordSort(int sizeNewWordSort) {
		this.sizeNewWordSort = sizeNewWordSort;
	}
	public void setAddrNewWordMainIndex(int addrNewWordMainIndex) {
		this.addrNewWordMainIndex = addrNewWordMainIndex;
	}
	public void setSizeNewWordMainIndex(int sizeNewWordMainIndex) {
		this.sizeNewWordMainIndex = sizeNewWordMainIndex;
	}
	public void setAddrNewWordMain(int addrNewWordMain) {
		this.addrNewWordMain = addrNewWordMain;
	}
	public void setSizeNewWordMain(int sizeNewWordMain) {
		this.sizeNewWordMain = sizeNewWordMain;
	}
	public void setAddrPhraseInfo(int addrPhraseInfo) {
		this.addrPhraseInfo = addrPhraseInfo;
	}
	public void setSizePhraseInfo(int sizePhraseInfo) {
		this.sizePhraseInfo = sizePhraseInfo;
	}
	public void setAddrPhraseIndex(int addrPhraseIndex) {
		this.addrPhraseIndex = addrPhraseIndex;
	}
	public void setSizePhraseIndex(int sizePhraseIndex) {
		this.sizePhraseIndex = sizePhraseIndex;
	}
	public void setAddrPhraseContent(int addrPhraseContent) {
		this.addrPhraseContent = addrPhraseContent;
	}
	public void setSizePhraseContent(int sizePhraseContent) {
		this.sizePhraseContent = sizePhraseContent;
	}
	public void setAddrExampleInfo(int addrExampleInfo) {
		this.addrExampleInfo = addrExampleInfo;
	}
	public void setSizeExampleInfo(int sizeExampleInfo) {
		this.sizeExampleInfo = sizeExampleInfo;
	}
	public void setAddrExampleContent(int addrExampleContent) {
		this.addrExampleContent = addrExampleContent;
	}
	public void setSizeExampleContent(int sizeExampleContent) {
		this.sizeExampleContent = sizeExampleContent;
	}
	public void setAddrOther(int addrOther) {
		this.addrOther = addrOther;
	}
	public void setSizeOther(int sizeOther) {
		this.sizeOther = sizeOther;
	}
	
	@Override
	public String toString() {
		// Lists every field in declaration order, with each address beside its size, which makes a
		// dumped table easy to compare with the file layout.
		return "ChildLibs [count=" + count + ", addrStageInfo="
				+ addrStageInfo + ", sizeStageInfo=" + sizeStageInfo
				+ ", addrThemeInfo=" + addrThemeInfo + ", sizeThemeInfo="
				+ sizeThemeInfo + ", addrNewWordSort=" + addrNewWordSort
				+ ", sizeNewWordSort=" + sizeNewWordSort
				+ ", addrNewWordMainIndex=" + addrNewWordMainIndex
				+ ", sizeNewWordMainIndex=" + sizeNewWordMainIndex
				+ ", addrNewWordMain=" + addrNewWordMain + ", sizeNewWordMain="
				+ sizeNewWordMain + ", addrPhraseInfo=" + addrPhraseInfo
				+ ", sizePhraseInfo=" + sizePhraseInfo + ", addrPhraseIndex="
				+ addrPhraseIndex + ", sizePhraseIndex=" + sizePhraseIndex
				+ ", addrPhraseContent=" + addrPhraseContent
				+ ", sizePhraseContent=" + sizePhraseContent
				+ ", addrExampleInfo=" + addrExampleInfo + ", sizeExampleInfo="
				+ sizeExampleInfo + ", addrExampleContent="
				+ addrExampleContent + ", sizeExampleContent="
				+ sizeExampleContent + ", addrOther=" + addrOther
				+ ", sizeOther=" + sizeOther + "]";
	}
}
