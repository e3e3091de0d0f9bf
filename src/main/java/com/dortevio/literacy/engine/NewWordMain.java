/*
 * Holds one new-word record as returned by Literacy.getNewWordMainByAddr. The text fields stay as
 * raw bytes, and each getter decodes them on every call with Util.getText, which stops at the
 * first zero byte and uses GB18030, so a null array gives a null string. The four address fields
 * are returned exactly as stored, with no base added here.
 */
package com.dortevio.literacy.engine;

public class NewWordMain {
	/* <长度:4> 以第2项为头，这条纪录的长度 */
	private int len;
	/* <长度:可变> 生字 */
	private byte[] newWord;
	/* <长度:可变> 拼音 */
	private byte[] pinyin;
	/* <长度:可变> 词性 */
	private byte[] property;
	/* <长度:可变> 解释 */
	private byte[] explain;
	/* 生字声音的地址 */
	private int addrNewWordSound;
	/* 缩略图地址 */
	private int addrThumbnail;
	/* 短语信息起始地址 */
	private int addrPhraseInfo;
	/* 例句信息起始地址 */
	private int addrExampleInfo;
	
	/* getters */
	public int getLen() {
		return len;
	}

	public String getNewWord() {
		return Util.getText(newWord);
	}

	public String getPinyin() {
		return Util.getText(pinyin);
	}

	public String getProperty() {
		return Util.getText(property);
	}

	public String getExplain() {
		return Util.getText(explain);
	}

	public int getAddrNewWordSound() {
		return addrNewWordSound;
	}

	public int getAddrThumbnail() {
		return addrThumbnail;
	}

	public int getAddrPhraseInfo() {
		return addrPhraseInfo;
	}

	public int getAddrExampleInfo() {
		return addrExampleInfo;
	}
	
	
	/* setters */
	public void setLen(int len) {
		this.len = len;
	}

	/**
	 * Stores the caller's array itself rather than a copy, so later changes to that array show up
	 * in getNewWord.
	 */
	public void setNewWord(byte[] newWord) {
		this.newWord = newWord;
	}

	public void setPinyin(byte[] pinyin) {
		this.pinyin = pinyin;
	}

	public void setProperty(byte[] property) {
		this.property = property;
	}

	public void setExplain(byte[] explain) {
		this.explain = explain;
	}

	public void setAddrNewWordSound(int addrNewWordSound) {
		this.addrNewWordSound = addrNewWordSound;
	}

	public void setAddrThumbnail(int addrThumbnail) {
		this.addrThumbnail = addrThumbnail;
	}

	public void setAddrPhraseInfo(int addrPhraseInfo) {
		this.addrPhraseInfo = addrPhraseInfo;
	}

	public void setAddrExampleInfo(int addrExampleInfo) {
		this.addrExampleInfo = addrExampleInfo;
	}

	@Override
	public String toString() {
		// Prints decoded text rather than raw bytes, so each call decodes all four text fields
		// again.
		return "NewWordMain [len=" + len + ", newWord=" + getNewWord() + ", pinyin=" + getPinyin() + ", property=" + getProperty()
				+ ", explain=" + getExplain() + ", addrNewWordSound=" + addrNewWordSound + ", addrThumbnail=" + addrThumbnail
				+ ", addrPhraseInfo=" + addrPhraseInfo + ", addrExampleInfo=" + addrExampleInfo + "]";
	}
	
}
