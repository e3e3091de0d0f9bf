/*
 * Holds one sound entry: a length, a raw pinyin byte array and an address.
 */
package com.dortevio.learning.miaohong;

public class SoundInfo {
	private short len;
	private byte[] arrayPinYin;
	private int addr;
	
	public short getLen() {
		return len;
	}
	public void setLen(short len) {
		this.len = len;
	}
	public byte[] getArrayPinYin() {
		return arrayPinYin;
	}
	public void setArrayPinYin(byte[] arrayPinYin) {
		this.arrayPinYin = arrayPinYin;
	}
	public int getAddr() {
		return addr;
	}
	public void setAddr(int addr) {
		this.addr = addr;
	}
	/**
	 * Decodes the stored bytes through Util.getText, so the text stops at the first zero byte and
	 * is null when the array is null.
	 */
	public String getPinYin() {
		return Util.getText(arrayPinYin);
	}
	
	@Override
	public String toString() {
		return "SoundInfo [len=" + len + ", PinYin=" + getPinYin() + ", addr="
				+ addr + "]";
	}
}
