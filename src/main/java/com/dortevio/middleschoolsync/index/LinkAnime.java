/*
 * Read-only record with a length, a width and height stored as shorts, and two int addresses for
 * the background and the content.
 */
package com.dortevio.middleschoolsync.index;

public class LinkAnime {
	private int len;
	/**
	 * Being shorts, these hold at most 32767.
	 */
	private short width;
	private short height;
	private int addrBg;
	private int addrContent;

	public int getLen() {
		return len;
	}

	public short getWidth() {
		return width;
	}

	public short getHeight() {
		return height;
	}

	public int getAddrBg() {
		return addrBg;
	}

	public int getAddrContent() {
		return addrContent;
	}

	@Override
	public
	String toString() {
		return "LinkAnime [len=" + len + ", width=" + width + ", height="
				+ height + ", addrBg=" + addrBg + ", addrContent="
				+ addrContent + "]";
	}

}
