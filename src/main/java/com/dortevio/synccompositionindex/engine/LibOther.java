/*
 * A named binary item with a format flag matching the JPG, PNG, BMP or GIF constants, plus a
 * length, raw data, an offset and a size. Only getters exist. The name bytes become text through
 * Util.getText, and toString leaves the data bytes out.
 */
package com.dortevio.synccompositionindex.engine;

public class LibOther {
	public final static short FLAG_JPG = 1;
	public final static short FLAG_PNG = 2;
	public final static short FLAG_BMP = 3;
	public final static short FLAG_GIF = 4;
	private short flag;
	private int len;
	private byte[] name;
	private byte[] data;
	private int offset;
	private int size;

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

	@Override
	public String toString() {
		return "LibOther [flag=" + flag + ", len=" + len + ", name=" + getName() + ", offset=" + offset + ", size="
				+ size + "]";
	}
}
