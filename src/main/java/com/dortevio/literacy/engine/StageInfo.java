/*
 * Holds the stage table read by Literacy.getStageInfo: a count and four parallel int arrays, with
 * one slot per stage at the same index. The indexed getters read one slot with no checks. An index
 * outside an array throws ArrayIndexOutOfBoundsException, and an array that was never set throws
 * NullPointerException. count is never compared with the array lengths, and the arrays are stored
 * and returned by reference.
 */
package com.dortevio.literacy.engine;

import java.util.Arrays;

public class StageInfo {
	/* <长度:4> 故事的个数 */
	private int count;
	/* <长度:[4]> 故事名称的地址 */
	private int[] addrName;
	/* <长度:[4]> 故事主题信息首地址 */
	private int[] addrThemeInfo;
	/* <长度:[4]> 相应级的起始词语ID */
	private int[] newWordStart;
	/* <长度:[4]> 相应级的词语个数 */
	private int[] newWordCount;
	
	/* getters */
	public int getCount() {
		return count;
	}

	public int[] getAddrName() {
		return addrName;
	}

	public int[] getAddrThemeInfo() {
		return addrThemeInfo;
	}

	public int[] getNewWordStart() {
		return newWordStart;
	}

	public int[] getNewWordCount() {
		return newWordCount;
	}
	
	public int getAddrName(int index) {
		return addrName[index];
	}
	
	public int getAddrThemeInfo(int index) {
		return addrThemeInfo[index];
	}
	
	public int getNewWordStart(int index) {
		return newWordStart[index];
	}
	
	public int getNewWordCount(int index) {
		return newWordCount[index];
	}

	
	/* setters */
	public void setCount(int count) {
		this.count = count;
	}

	public void setAddrName(int[] addrName) {
		this.addrName = addrName;
	}

	public void setAddrThemeInfo(int[] addrThemeInfo) {
		this.addrThemeInfo = addrThemeInfo;
	}

	public void setNewWordStart(int[] newWordStart) {
		this.newWordStart = newWordStart;
	}

	public void setNewWordCount(int[] newWordCount) {
		this.newWordCount = newWordCount;
	}

	@Override
	public String toString() {
		/* 每个数组最多输出前 maxLen 项 */
		final int maxLen = 10;
		// Each array is cut to its first 10 entries via Arrays.copyOf, so an array of 25 shows 10
		// and one of 3 shows all 3; null arrays print as null. The tail also appends the class,
		// the identity hash and Object.toString.
		return "StageInfo [count=" + count + ", addrName="
				+ (addrName != null ? Arrays.toString(Arrays.copyOf(addrName, Math.min(addrName.length, maxLen))) : null)
				+ ", addrThemeInfo=" + (addrThemeInfo != null
						? Arrays.toString(Arrays.copyOf(addrThemeInfo, Math.min(addrThemeInfo.length, maxLen))) : null)
				+ ", newWordStart=" + (newWordStart != null
						? Arrays.toString(Arrays.copyOf(newWordStart, Math.min(newWordStart.length, maxLen))) : null)
				+ ", newWordCount=" + (newWordCount != null
						? Arrays.toString(Arrays.copyOf(newWordCount, Math.min(newWordCount.length, maxLen))) : null)
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}
	
}
