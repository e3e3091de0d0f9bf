/*
 * Read-only holder for two byte arrays and four ints, set in the shown code only by the copy
 * constructor, which copies both arrays.
 */
package com.dortevio.learning.miaohong;

public class DigitLibMain {
	private int len;
	private byte[] digit;
	private int addrSound;
	private byte[] flag;
	private int addrPic;
	private int addrEsk;

	public DigitLibMain() {

	}
	public DigitLibMain(DigitLibMain digitLibMain) {
		if (digitLibMain != null) {
			// len is copied as stored, not taken from the digit array's length, so the two can
			// differ.
			this.len = digitLibMain.getLen();
			this.digit = copyBuffer(digitLibMain.getDigit());
			this.flag = copyBuffer(digitLibMain.getFlag());
			this.addrSound = digitLibMain.getAddrSound();
			this.addrPic = digitLibMain.getAddrPic();
			this.addrEsk = digitLibMain.getAddrEsk();
		}
	}
	public int getLen() {
		return len;
	}
	public byte[] getDigit() {
		return digit;
	}
	public int getAddrSound() {
		return addrSound;
	}
	public byte[] getFlag() {
		return flag;
	}
	public int getAddrPic() {
		return addrPic;
	}
	public int getAddrEsk() {
		return addrEsk;
	}

	/**
	 * Returns null for null or empty input, so an empty source array becomes null in the copy.
	 */
	private byte[] copyBuffer(byte[] src) {
		byte[] dst = null;
		final int len = src != null ? src.length : 0;
		if (len > 0) {
			dst = new byte[len];
			if (dst != null) {
				System.arraycopy(src, 0, dst, 0, len);
			}
		}
		return dst;
	}
}
