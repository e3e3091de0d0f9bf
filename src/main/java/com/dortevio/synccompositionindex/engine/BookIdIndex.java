/*
 * Holds a count and two int address arrays. Each element getter returns -1 when its array is null
 * or the position is outside the array, rather than throwing, so callers must treat -1 as absent.
 * The bounds come from each array's length, not from count. The array getters return the stored
 * arrays themselves.
 */
package com.dortevio.synccompositionindex.engine;

public class BookIdIndex {
	private int count;
	private int[] addrContent;
	private int[] addrCompositionIndex;

	public int getCount() {
		return count;
	}

	public int getAddrContent(int i) {
		if (null != addrContent && i >= 0 && i < addrContent.length) {
			return addrContent[i];
		}
		return -1;
	}

	public int[] getAddrContent() {
		return addrContent;
	}

	public int[] getAddrCompositionIndex() {
		return addrCompositionIndex;
	}

	public int getAddrCompositionIndex(int i) {
		if (null != addrCompositionIndex && i >= 0 && i < addrCompositionIndex.length) {
			return addrCompositionIndex[i];
		}
		return -1;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAddrContent(int[] addrContent) {
		this.addrContent = addrContent;
	}

	public void setAddrCompositionIndex(int[] addrCompositionIndex) {
		this.addrCompositionIndex = addrCompositionIndex;
	}

}
