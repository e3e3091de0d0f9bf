/*
 * Holds one structure entry: a byte count, a byte array of stroke ids and a byte array of codes.
 */
package com.dortevio.learning.miaohong;

import java.util.Arrays;

public class StructureItem {
	protected byte count;
	protected byte[] strokeId;
	protected byte[] code;
	
	public byte getCount() {
		return count;
	}
	public void setCount(byte count) {
		this.count = count;
	}
	public byte[] getStrokeId() {
		return strokeId;
	}
	public void setStrokeId(byte[] strokeId) {
		this.strokeId = strokeId;
	}
	public byte[] getCode() {
		return code;
	}
	public void setCode(byte[] code) {
		this.code = code;
	}
	
	/**
	 * Arrays.toString prints null for an unset array instead of failing, so this works on a partly
	 * filled entry.
	 */
	@Override
	public String toString() {
		return "StructureItem [count=" + count + ", strokeId="
				+ Arrays.toString(strokeId) + ", code=" + Arrays.toString(code)
				+ "]";
	}
}
