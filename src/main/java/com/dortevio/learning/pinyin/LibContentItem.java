/*
 * Describes one content item: a text address, a sound flag with a count and an array of sound
 * addresses, and media flags with a count and two arrays of media addresses. The copy constructor
 * copies scalar fields directly and passes each int array through PinyinUtil.copyBuffer. Only the
 * sound and media fields have setters; len, flagMedia and addrText have getters alone.
 */
package com.dortevio.learning.pinyin;

import java.util.Arrays;

/**
 * 内容信息
 */
public class LibContentItem {
	
	/**数据长度*/
	private int len;
	
	/**多媒体标志*/
	private byte flagMedia;
	
	/**文本内容地址*/
	private int addrText;
	
	/**发音标志*/
	private byte flagSound;
	
	/**发音数量，可能是多个*/
	private int countSound;
		
	/**发音数组地址*/
	private int[] addrSounds;
	
	/**多媒体标志(第一个数据部分)*/
	private byte flagAddrMedia;
	
	/**动画视频数量*/
	private int countMedia;
	
	/**动画视频内容数组地址*/
	private int[] addrMedias;
	
	/**动画视频内容数组地址(第二个数据部分)*/
	private int[] addrMedia2s;
	
	/**
	 * 无参构造函数
	 */
	public LibContentItem(){
		
	}
	
	/**
	 * 包含参数构造函数
	 * @param libContentItem
	 */
	public LibContentItem(LibContentItem libContentItem){
		// The argument is dereferenced without a null check, so passing null throws
		// NullPointerException.
		this.len = libContentItem.getLen();
		this.flagMedia = libContentItem.getFlagMedia();
		this.addrText = libContentItem.getAddrText();
		this.flagSound = libContentItem.getFlagSound();
		this.countSound = libContentItem.getCountSound();
		this.addrSounds = PinyinUtil.copyBuffer(libContentItem.getAddrSounds());
		this.flagAddrMedia = libContentItem.getFlagAddrMedia();
		this.countMedia = libContentItem.getCountMedia();
		this.addrMedias = PinyinUtil.copyBuffer(libContentItem.getAddrMedias());
		this.addrMedia2s = PinyinUtil.copyBuffer(libContentItem.getAddrMedia2s());
	}
	/**
	 * 获取数据长度
	 * @return
	 */
	public int getLen(){
		return len;
	}

	public byte getFlagMedia() {
		return flagMedia;
	}

	public int getAddrText() {
		return addrText;
	}

	public byte getFlagSound() {
		return flagSound;
	}

	public void setFlagSound(byte flagSound) {
		this.flagSound = flagSound;
	}

	public int getCountSound() {
		return countSound;
	}

	public void setCountSound(int countSound) {
		this.countSound = countSound;
	}

	public int[] getAddrSounds() {
		return addrSounds;
	}

	/**
	 * This setter and the two media array setters store the given array itself without copying,
	 * and none of them updates countSound or countMedia, so callers keep counts and arrays in
	 * step.
	 */
	public void setAddrSounds(int[] addrSounds) {
		this.addrSounds = addrSounds;
	}

	public byte getFlagAddrMedia() {
		return flagAddrMedia;
	}

	public void setFlagAddrMedia(byte flagAddrMedia) {
		this.flagAddrMedia = flagAddrMedia;
	}

	public int getCountMedia() {
		return countMedia;
	}

	public void setCountMedia(int countMedia) {
		this.countMedia = countMedia;
	}

	public int[] getAddrMedias() {
		return addrMedias;
	}

	public void setAddrMedias(int[] addrMedias) {
		this.addrMedias = addrMedias;
	}

	public int[] getAddrMedia2s() {
		return addrMedia2s;
	}

	public void setAddrMedia2s(int[] addrMedia2s) {
		this.addrMedia2s = addrMedia2s;
	}

	@Override
	public String toString() {
		// Integer.toHexString sign-extends the byte, so a flag of 0x7F prints as 0x7f but a byte
		// of -1 prints as 0xffffffff.
		return "LibContentItem [len=" + len + ", flagMedia=" + flagMedia
				+ ", addrText=" + addrText + ", flagSound=" + flagSound
				+ ", countSound=" + countSound + ", addrSounds="
				+ Arrays.toString(addrSounds) + ", flagAddrMedia=0x"
				+ Integer.toHexString(flagAddrMedia) + ", countMedia=" + countMedia + ", addrMedias="
				+ Arrays.toString(addrMedias) + ", addrMedia2s="
				+ Arrays.toString(addrMedia2s) + "]";
	}
}
