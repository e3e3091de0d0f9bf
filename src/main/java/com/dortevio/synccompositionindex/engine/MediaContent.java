/*
 * Mutable holder for a media entry: a length, id bytes, a flag byte, a picture address and name
 * bytes. Getters return the stored arrays as they are, while toString converts the id and the name
 * to text through Util.getText.
 */
package com.dortevio.synccompositionindex.engine;

public class MediaContent {
	private int len;
	private byte[] id;
	private byte flag;
	private int addrPic;
	private byte[] name;

	public int getLen() {
		return len;
	}

	public byte[] getId() {
		return id;
	}

	public byte getFlag() {
		return flag;
	}

	public int getAddrPic() {
		return addrPic;
	}

	public byte[] getName() {
		return name;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public void setId(byte[] id) {
		this.id = id;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	public void setAddrPic(int addrPic) {
		this.addrPic = addrPic;
	}

	public void setName(byte[] name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "MediaContent [len=" + len + ", id=" + Util.getText(id) + ", flag=" + flag + ", addrPic=" + addrPic
				+ ", name=" + Util.getText(name) + "]";
	}
}
