/*
 * Mutable pair of a count and an int address, with plain getters and setters.
 */
package com.dortevio.middleschoolsync.index;

public class TutorshipChildLibs {
	private int count;
	/**
	 * Stored and returned without checks. Any int, including negatives, is accepted.
	 */
	private int addrTeachingMaterialCoding;
	
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

	public int getAddrTeachingMaterialCoding() {
		return addrTeachingMaterialCoding;
	}
	public void setAddrTeachingMaterialCoding(int addrTeachingMaterialCoding) {
		this.addrTeachingMaterialCoding = addrTeachingMaterialCoding;
	}
	@Override
	public String toString() {
		return "TutorshipChildLibs [count=" + count
				+ ", addrTeachingMaterialCoding=" + addrTeachingMaterialCoding
				+ "]";
	}

}
