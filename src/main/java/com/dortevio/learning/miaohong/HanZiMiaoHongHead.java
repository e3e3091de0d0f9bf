/*
 * Mutable record of fourteen int address values and two byte values, with a plain getter and
 * setter for each field and a toString that prints them all. Setters store whatever they are given
 * without a range check, so a negative or out-of-range address is accepted here and only shows up
 * when some reader uses it. Nothing in the class ties the fields to each other, so any ordering
 * between the addresses is up to whoever fills the record.
 */
package com.dortevio.learning.miaohong;

public class HanZiMiaoHongHead {
	/**
	 * Every address defaults to 0 until its setter runs, so in an unfilled record every address is
	 * 0.
	 */
	private int addrLibHanziIndex;
	private int addrLibHanzi;
	private int addrLibStroke;
	private int addrLibPic;
	private int addrLibSsk;
	/**
	 * addrLibSoundStroke and the three fields after it share the SoundStroke prefix, and the two
	 * Disturb fields pair an index with content. Each of these is still set on its own, and none
	 * is derived from another.
	 */
	private int addrLibSoundStroke;
	private int addrLibSoundStrokeIndex;
	private int addrLibSoundStrokeContent;
	private int addrLibSoundStrokeSound;
	private int addrLibDisturbIndex;
	private int addrLibDisturbContent;
	/**
	 * versionFlag and dimension are signed bytes: a raw byte of 0xC8 is held as -56, so use (b &
	 * 0xff) when the stored value may be above 127.
	 */
	private byte versionFlag;
	private byte dimension;
	/**
	 * These last three addresses stand apart from the addrLib group, and toString prints them
	 * after the two byte fields.
	 */
	private int addrSoundIndex;
	private int addrSoundInfo;
	private int addrSound;
	
	public int getAddrLibHanziIndex() {
		return addrLibHanziIndex;
	}
	public void setAddrLibHanziIndex(int addrLibHanziIndex) {
		this.addrLibHanziIndex = addrLibHanziIndex;
	}
	public int getAddrLibHanzi() {
		return addrLibHanzi;
	}
	public void setAddrLibHanzi(int addrLibHanzi) {
		this.addrLibHanzi = addrLibHanzi;
	}
	public int getAddrLibStroke() {
		return addrLibStroke;
	}
	public void setAddrLibStroke(int addrLibStroke) {
		this.addrLibStroke = addrLibStroke;
	}
	public int getAddrLibPic() {
		return addrLibPic;
	}
	public void setAddrLibPic(int addrLibPic) {
		this.addrLibPic = addrLibPic;
	}
	public int getAddrLibSsk() {
		return addrLibSsk;
	}
	public void setAddrLibSsk(int addrLibSsk) {
		this.addrLibSsk = addrLibSsk;
	}
	public int getAddrLibSoundStroke() {
		return addrLibSoundStroke;
	}
	public void setAddrLibSoundStroke(int addrLibSoundStroke) {
		this.addrLibSoundStroke = addrLibSoundStroke;
	}
	public int getAddrLibSoundStrokeIndex() {
		return addrLibSoundStrokeIndex;
	}
	public void setAddrLibSoundStrokeIndex(int addrLibSoundStrokeIndex) {
		this.addrLibSoundStrokeIndex = addrLibSoundStrokeIndex;
	}
	public int getAddrLibSoundStrokeContent() {
		return addrLibSoundStrokeContent;
	}
	public void setAddrLibSoundStrokeContent(int addrLibSoundStrokeContent) {
		this.addrLibSoundStrokeContent = addrLibSoundStrokeContent;
	}
	public int getAddrLibSoundStrokeSound() {
		return addrLibSoundStrokeSound;
	}
	public void setAddrLibSoundStrokeSound(int addrLibSoundStrokeSound) {
		this.addrLibSoundStrokeSound = addrLibSoundStrokeSound;
	}
	public int getAddrLibDisturbIndex() {
		return addrLibDisturbIndex;
	}
	public void setAddrLibDisturbIndex(int addrLibDisturbIndex) {
		this.addrLibDisturbIndex = addrLibDisturbIndex;
	}
	public int getAddrLibDisturbContent() {
		return addrLibDisturbContent;
	}
	public void setAddrLibDisturbContent(int addrLibDisturbContent) {
		this.addrLibDisturbContent = addrLibDisturbContent;
	}
	public byte getVersionFlag() {
		return versionFlag;
	}
	public void setVersionFlag(byte versionFlag) {
		this.versionFlag = versionFlag;
	}
	public byte getDimension() {
		return dimension;
	}
	public void setDimension(byte dimension) {
		this.dimension = dimension;
	}
	public int getAddrSoundIndex() {
		return addrSoundIndex;
	}
	public void setAddrSoundIndex(int addrSoundIndex) {
		this.addrSoundIndex = addrSoundIndex;
	}
	public int getAddrSoundInfo() {
		return addrSoundInfo;
	}
	public void setAddrSoundInfo(int addrSoundInfo) {
		this.addrSoundInfo = addrSoundInfo;
	}
	public int getAddrSound() {
		return addrSound;
	}
	public void setAddrSound(int addrSound) {
		this.addrSound = addrSound;
	}
	
	@Override
	public String toString() {
		return "HanZiMiaoHongHead [addrLibHanziIndex=" + addrLibHanziIndex + ", addrLibHanzi=" + addrLibHanzi
				+ ", addrLibStroke=" + addrLibStroke + ", addrLibPic=" + addrLibPic + ", addrLibSsk=" + addrLibSsk
				+ ", addrLibSoundStroke=" + addrLibSoundStroke + ", addrLibSoundStrokeIndex=" + addrLibSoundStrokeIndex
				+ ", addrLibSoundStrokeContent=" + addrLibSoundStrokeContent + ", addrLibSoundStrokeSound="
				+ addrLibSoundStrokeSound + ", addrLibDisturbIndex=" + addrLibDisturbIndex + ", addrLibDisturbContent="
				+ addrLibDisturbContent + ", versionFlag=" + versionFlag + ", dimension=" + dimension + ", addrSoundIndex="
				+ addrSoundIndex + ", addrSoundInfo=" + addrSoundInfo + ", addrSound=" + addrSound + "]";
	}
}
