/*
 * Plain holder for a count plus three address and size pairs, one each for the book-id query
 * section, the sync composition index and the video index. Setters store values unchanged with no
 * range or consistency checks, so a size is never compared against its address or against count.
 * Getters return exactly what was set, and fields never set read as 0. toString prints every
 * field, which is useful when logging a parsed record to compare the addresses and sizes against
 * each other.
 */
package com.dortevio.synccompositionindex.engine;

public class ChildLibs {
	private int count;
	private int addrBookIdQuery;
	private int sizeBookIdQuery;
	private int addrSyncCompositionIndex;
	private int sizeSyncCompositionIndex;
	private int addrVideoIndex;
	private int sizeVideoIndex;

	public int getCount() {
		return count;
	}

	public int getAddrBookIdQuery() {
		return addrBookIdQuery;
	}

	public int getSizeBookIdQuery() {
		return sizeBookIdQuery;
	}

	public int getAddrSyncCompositionIndex() {
		return addrSyncCompositionIndex;
	}

	public int getSizeSyncCompositionIndex() {
		return sizeSyncCompositionIndex;
	}

	public int getAddrVideoIndex() {
		return addrVideoIndex;
	}

	public int getSizeVideoIndex() {
		return sizeVideoIndex;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAddrBookIdQuery(int addrBookIdQuery) {
		this.addrBookIdQuery = addrBookIdQuery;
	}

	public void setSizeBookIdQuery(int sizeBookIdQuery) {
		this.sizeBookIdQuery = sizeBookIdQuery;
	}

	public void setAddrSyncCompositionIndex(int addrSyncCompositionIndex) {
		this.addrSyncCompositionIndex = addrSyncCompositionIndex;
	}

	public void setSizeSyncCompositionIndex(int sizeSyncCompositionIndex) {
		this.sizeSyncCompositionIndex = sizeSyncCompositionIndex;
	}

	public void setAddrVideoIndex(int addrVideoIndex) {
		this.addrVideoIndex = addrVideoIndex;
	}

	public void setSizeVideoIndex(int sizeVideoIndex) {
		this.sizeVideoIndex = sizeVideoIndex;
	}

	@Override
	public String toString() {
		return "ChildLibs [count=" + count + ", addrBookIdQuery=" + addrBookIdQuery + ", sizeBookIdQuery="
				+ sizeBookIdQuery + ", addrSyncCompositionIndex=" + addrSyncCompositionIndex
				+ ", sizeSyncCompositionIndex=" + sizeSyncCompositionIndex + ", addrVideoIndex=" + addrVideoIndex
				+ ", sizeVideoIndex=" + sizeVideoIndex + "]";
	}

}
