/*
 * Holds a word's raw picture and sound bytes as filled in by the word libraries. A field stays
 * null when the source has no such data, and each setter keeps the passed array itself rather than
 * a copy.
 */
package com.dortevio.tutorship.wordlib;

public class WordItemData {
	private byte[] wordPic;
	private byte[] wordSound;
	private byte[] egSound;
	private byte[] wordExplainSound;
	
	
	public byte[] getWordPic() {
		return wordPic;
	}
	public void setWordPic(byte[] wordPic) {
		this.wordPic = wordPic;
	}
	
	public byte[] getWordSound() {
		return wordSound;
	}
	
	public void setWordSound(byte[] wordSound) {
		this.wordSound = wordSound;
	}
	public byte[] getEgSound() {
		return egSound;
	}
	public void setEgSound(byte[] egSound) {
		this.egSound = egSound;
	}
	public byte[] getWordExplainSound() {
		return wordExplainSound;
	}
	public void setWordExplainSound(byte[] wordExplainSound) {
		this.wordExplainSound = wordExplainSound;
	}
	
}
