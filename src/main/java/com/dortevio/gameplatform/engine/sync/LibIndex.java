/*
 * Holds a flag character and a content-info address, read through getters; no Java code in this
 * class sets either field.
 */
package com.dortevio.gameplatform.engine.sync;

public class LibIndex {
	
	private char flag;
	private int addrContentInfo;
	
	public char getFlag() {
		return flag;
	}
	public int getAddrContentInfo() {
		return addrContentInfo;
	}
	
	@Override
	public String toString() {
		return "LibIndex [flag=" + flag + ", addrContentInfo="
				+ addrContentInfo + "]";
	}
	
	
	
}
