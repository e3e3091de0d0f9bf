/*
 * Records where a library file's child-library regions lie. It holds a count plus address and size
 * pairs for the stroke index, the file names, the sound names and a text region. Values are stored
 * exactly as set, with no check that an address plus its size stays inside any file.
 */
package com.dortevio.learning.miaohong;

/**
 * 库文件中子库集合
 *
 */
public class ChildLibs {
	private int count;	//子库数量
	private int addrIndex;// 笔顺索引的起始地址
	private int addrFileName;	//子库名数组起始地址
	private int addrSound;	//语音名称数据起始地址
	private int sizeIndex;	// 笔顺索引的占用空间
	private int sizeFileName;	//子库名数组占用空间
	private int sizeSound;		//语音名称占用空间
	/**
	 * addrText and sizeText form a fourth address and size pair, stored and printed like the other
	 * three.
	 */
	private int addrText;
	private int sizeText;
	public ChildLibs() {
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getAddrIndex() {
		return addrIndex;
	}
	public void setAddrIndex(int addrIndex) {
		this.addrIndex = addrIndex;
	}
	public int getAddrFileName() {
		return addrFileName;
	}
	public void setAddrFileName(int addrFileName) {
		this.addrFileName = addrFileName;
	}
	public int getAddrSound() {
		return addrSound;
	}
	public void setAddrSound(int addrSound) {
		this.addrSound = addrSound;
	}
	public int getSizeIndex() {
		return sizeIndex;
	}
	public void setSizeIndex(int sizeIndex) {
		this.sizeIndex = sizeIndex;
	}
	public int getSizeFileName() {
		return sizeFileName;
	}
	public void setSizeFileName(int sizeFileName) {
		this.sizeFileName = sizeFileName;
	}
	public int getSizeSound() {
		return sizeSound;
	}
	public void setSizeSound(int sizeSound) {
		this.sizeSound = sizeSound;
	}
	public int getAddrText() {
		return addrText;
	}
	public void setAddrText(int addrText) {
		this.addrText = addrText;
	}
	public int getSizeText() {
		return sizeText;
	}
	public void setSizeText(int sizeText) {
		this.sizeText = sizeText;
	}
	/**
	 * Prints every field, so a dump of this object shows the whole region layout.
	 */
	@Override
	public String toString() {
		return "ChildLibs [count=" + count + ", addrIndex=" + addrIndex
				+ ", addrFileName=" + addrFileName + ", addrSound=" + addrSound
				+ ", sizeIndex=" + sizeIndex + ", sizeFileName="
				+ sizeFileName + ", sizeSound=" + sizeSound + ", addrText="
				+ addrText + ", sizeText=" + sizeText + "]";
	}
}
