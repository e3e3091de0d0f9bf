/*
 * Mutable holder for four int addresses. Knowledge reads them through the getters and reports -1
 * for all four when the holder itself is unavailable.
 */
package com.dortevio.middleschoolsync.index;

public class KnowledgetChildLibs {
	/**
	 * No range check is made here; any value set is returned unchanged, so -1 from Knowledge comes
	 * only from a missing holder, not from a stored field.
	 */
	private int addrMediaIndex;
	private int addrMediaName;
	private int addrOther;
	private int addrQuestion;
	public int getAddrMediaIndex() {
		return addrMediaIndex;
	}
	public void setAddrMediaIndex(int addrMediaIndex) {
		this.addrMediaIndex = addrMediaIndex;
	}
	public int getAddrMediaName() {
		return addrMediaName;
	}
	public void setAddrMediaName(int addrMediaName) {
		this.addrMediaName = addrMediaName;
	}
	public int getAddrOther() {
		return addrOther;
	}
	public void setAddrOther(int addrOther) {
		this.addrOther = addrOther;
	}
	public int getAddrQuestion() {
		return addrQuestion;
	}
	public void setAddrQuestion(int addrQuestion) {
		this.addrQuestion = addrQuestion;
	}
	
	@Override
	public String toString() {
		return "KnowledgetChildLibs [addrMediaIndex=" + addrMediaIndex
				+ ", addrMediaName=" + addrMediaName + ", addrOther="
				+ addrOther + ", addrQuestion=" + addrQuestion + "]";
	}
	
}
