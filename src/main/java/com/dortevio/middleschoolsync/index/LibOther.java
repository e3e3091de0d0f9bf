/*
 * Read-only item of the type returned by Knowledge.getLibOtherByName. It holds a short flag, a
 * length, a name decoded by Util.getText, a raw data array, an offset, a size, width and height as
 * shorts, and an int key.
 */
package com.dortevio.middleschoolsync.index;

public class LibOther {

	private short flag;
	private int len;
	private byte[] name;
	private byte[] data;
	private int offset;
	private int size;
	private short width;
	private short height;
	private int key;

	public short getFlag() {
		return flag;
	}

	public int getLen() {
		return len;
	}

	public String getName() {
		return Util.getText(name);
	}

	public byte[] getData() {
		return data;
	}

	public int getOffset() {
		return offset;
	}

	public int getSize() {
		return size;
	}

	public short getWidth() {
		return width;
	}

	public short getHeight() {
		return height;
	}

	public int getKey() {
		return key;
	}

	/**
	 * Leaves out data, so the printed form stays short however large the payload is.
	 */
	@Override
	public String toString() {
		return "LibOther [flag=" + flag + ", len=" + len + ", name="
				+ getName() + ", offset=" + offset + ", size=" + size
				+ ", width=" + width + ", height=" + height + ", key=" + key
				+ "]";
	}

}
