/*
 * A count with two int arrays. Each element getter returns -1 when its array is null or the
 * position falls outside that array's length, while the array getters return the stored arrays
 * themselves.
 */
package com.dortevio.synccompositionindex.engine;

public class CompositionIndex {
	private int count;
	private int[] addrIndex;
	private int[] addrInfo;

	public int getCount() {
		return count;
	}

	public int getAddrIndex(int i) {
		if (null != addrIndex && i >= 0 && i < addrIndex.length) {
			return addrIndex[i];
		}
		return -1;
	}

	public int[] getAddrIndex() {
		return addrIndex;
	}

	public int[] getAddrInfo() {
		return addrInfo;
	}

	public int getAddrInfo(int i) {
		if (null != addrInfo && i >= 0 && i < addrInfo.length) {
			return addrInfo[i];
		}
		return -1;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAddrIndex(int[] addrIndex) {
		this.addrIndex = addrIndex;
	}

	public void setAddrInfo(int[] addrInfo) {
		this.addrInfo = addrInfo;
	}

}
