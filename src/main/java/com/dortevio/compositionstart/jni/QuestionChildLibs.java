/*
 * Mutable holder for a count plus six address and size pairs: paper total index, paper index, big
 * question index, small question index, question set and question content. Each getter and setter
 * reads or writes one int field directly, with no range or consistency checks. An address and its
 * size can therefore be set independently and may disagree. toString prints all thirteen values in
 * declaration order, each prefixed by its field name.
 */
package com.dortevio.compositionstart.jni;

public class QuestionChildLibs {

	private int count; // self
	/**
	 * Each addr field below is paired with the size field that follows it. Both default to 0 until
	 * a setter runs.
	 */
	private int addrPaperTotalIndex; // APD
	private int sizePaperTotalIndex; // APD
	private int addrPaperIndex; // APD
	private int sizePaperIndex; // APD
	private int addrBigQuestionIndex; // APD
	private int sizeBigQuestionIndex; // APD
	private int addrSmallQuestionIndex; // APD
	private int sizeSmallQuestionIndex; // APD
	private int addrQuestionSet; // APD
	private int sizeQuestionSet; // APD
	private int addrQuestionContent; // APD
	private int sizeQuestionContent; // APD

	public int getCount() {
		return count;
	}

	/**
	 * Accepts any int, including zero or negative values, and does not check it against the pairs
	 * below.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getAddrPaperTotalIndex() {
		return addrPaperTotalIndex;
	}

	/**
	 * Replaces the previous value outright. Nothing ties this address to sizePaperTotalIndex, so
	 * updating one leaves the other unchanged.
	 */
	public void setAddrPaperTotalIndex(int addrPaperTotalIndex) {
		this.addrPaperTotalIndex = addrPaperTotalIndex;
	}

	public int getSizePaperTotalIndex() {
		return sizePaperTotalIndex;
	}

	public void setSizePaperTotalIndex(int sizePaperTotalIndex) {
		this.sizePaperTotalIndex = sizePaperTotalIndex;
	}

	public int getAddrPaperIndex() {
		return addrPaperIndex;
	}

	public void setAddrPaperIndex(int addrPaperIndex) {
		this.addrPaperIndex = addrPaperIndex;
	}

	public int getSizePaperIndex() {
		return sizePaperIndex;
	}

	public void setSizePaperIndex(int sizePaperIndex) {
		this.sizePaperIndex = sizePaperIndex;
	}

	public int getAddrBigQuestionIndex() {
		return addrBigQuestionIndex;
	}

	public void setAddrBigQuestionIndex(int addrBigQuestionIndex) {
		this.addrBigQuestionIndex = addrBigQuestionIndex;
	}

	public int getSizeBigQuestionIndex() {
		return sizeBigQuestionIndex;
	}

	public void setSizeBigQuestionIndex(int sizeBigQuestionIndex) {
		this.sizeBigQuestionIndex = sizeBigQuestionIndex;
	}

	public int getAddrSmallQuestionIndex() {
		return addrSmallQuestionIndex;
	}

	public void setAddrSmallQuestionIndex(int addrSmallQuestionIndex) {
		this.addrSmallQuestionIndex = addrSmallQuestionIndex;
	}

	public int getSizeSmallQuestionIndex() {
		return sizeSmallQuestionIndex;
	}

	public void setSizeSmallQuestionIndex(int sizeSmallQuestionIndex) {
		this.sizeSmallQuestionIndex = sizeSmallQuestionIndex;
	}

	public int getAddrQuestionSet() {
		return addrQuestionSet;
	}

	public void setAddrQuestionSet(int addrQuestionSet) {
		this.addrQuestionSet = addrQuestionSet;
	}

	public int getSizeQuestionSet() {
		return sizeQuestionSet;
	}

	public void setSizeQuestionSet(int sizeQuestionSet) {
		this.sizeQuestionSet = sizeQuestionSet;
	}

	public int getAddrQuestionContent() {
		return addrQuestionContent;
	}

	public void setAddrQuestionContent(int addrQuestionContent) {
		this.addrQuestionContent = addrQuestionContent;
	}

	public int getSizeQuestionContent() {
		return sizeQuestionContent;
	}

	public void setSizeQuestionContent(int sizeQuestionContent) {
		this.sizeQuestionContent = sizeQuestionContent;
	}

	@Override
	public String toString() {
		// Lists fields in declaration order with each field name before its value, so two
		// instances holding the same values print identical strings.
		return "QuestionChildLibs [count=" + count + ", addrPaperTotalIndex="
				+ addrPaperTotalIndex + ", sizePaperTotalIndex="
				+ sizePaperTotalIndex + ", addrPaperIndex=" + addrPaperIndex
				+ ", sizePaperIndex=" + sizePaperIndex
				+ ", addrBigQuestionIndex=" + addrBigQuestionIndex
				+ ", sizeBigQuestionIndex=" + sizeBigQuestionIndex
				+ ", addrSmallQuestionIndex=" + addrSmallQuestionIndex
				+ ", sizeSmallQuestionIndex=" + sizeSmallQuestionIndex
				+ ", addrQuestionSet=" + addrQuestionSet + ", sizeQuestionSet="
				+ sizeQuestionSet + ", addrQuestionContent="
				+ addrQuestionContent + ", sizeQuestionContent="
				+ sizeQuestionContent + "]";
	}

}
