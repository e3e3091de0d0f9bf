/*
 * Holds one theme table read by Literacy.getThemeInfoByAddr: a count and five parallel int arrays,
 * with one slot per theme at the same index. The indexed getters read a single slot with no bounds
 * or null checks. A bad index throws ArrayIndexOutOfBoundsException, and an unset array throws
 * NullPointerException. count is never compared with the array lengths, and the arrays are stored
 * and returned by reference, so callers share them.
 */
package com.dortevio.literacy.engine;

import java.util.Arrays;

public class ThemeInfo {
	/* <长度:4> 主题的个数 */
	private int count;
	/* <长度:[4]> 主题名称的地址 */
	private int[] addrName;
	/* <长度:[4]> 相应级的主题动画ID */
	private int[] addrAnim;
	/* <长度:[4]> 相应级的主题缩略图地址 */
	private int[] addrThumbnail;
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

	public int[] getAddrAnim() {
		return addrAnim;
	}

	public int[] getAddrThumbnail() {
		return addrThumbnail;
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
	
	public int getAddrAnim(int index) {
		return addrAnim[index];
	}

	public int getAddrThumbnail(int index) {
		return addrThumbnail[index];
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
	
	public void setAddrAnim(int[] addrAnim) {
		this.addrAnim = addrAnim;
	}
	
	public void setAddrThumbnail(int[] addrThumbnail) {
		this.addrThumbnail = addrThumbnail;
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
		// Prints at most the first 10 entries of each array, via Arrays.copyOf on min(length, 10):
		// an array of 25 shows 10 and one of 3 shows all 3. Null arrays print as null.
		return "ThemeInfo [count=" + count + ", addrName="
				+ (addrName != null ? Arrays.toString(Arrays.copyOf(addrName, Math.min(addrName.length, maxLen))) : null)
				+ ", addrAnim="
				+ (addrAnim != null ? Arrays.toString(Arrays.copyOf(addrAnim, Math.min(addrAnim.length, maxLen))) : null)
				+ ", addrThumbnail=" + (addrThumbnail != null
						? Arrays.toString(Arrays.copyOf(addrThumbnail, Math.min(addrThumbnail.length, maxLen))) : null)
				+ ", newWordStart=" + (newWordStart != null
						? Arrays.toString(Arrays.copyOf(newWordStart, Math.min(newWordStart.length, maxLen))) : null)
				+ ", newWordCount=" + (newWordCount != null
						? Arrays.toString(Arrays.copyOf(newWordCount, Math.min(newWordCount.length, maxLen))) : null) + "]";
	}
	
}
