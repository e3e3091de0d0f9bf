/*
 * Holds one pairing entry: its length, combination bytes, representative-word and phrase text as
 * bytes, and two sound addresses that default to -1.
 */
package com.dortevio.learning.pinyin;

public class PairMatch {

	/**配对成词长度*/
	public int mLength = 0;
    
    /**组成元素*/
    public byte[] mpCombination = null;
    
    /**代表文字*/
	public byte[] mpRepresentativeWords = null;
	
	/**词语*/
	public byte[] mpPhrase = null;
	
	/**配对地址索引*/
	public int mAddrSoundCombination = -1;
	
	/**词语地址索引*/
	public int mAddrSoundPhrase = -1;
	
	/**
	 * Returns the raw bytes, while the two text getters below decode through PinyinUtil.getText.
	 */
	public byte[] getCombination() {
		return mpCombination;
	}

	public String getRepresentativeWords() {
		return PinyinUtil.getText(mpRepresentativeWords);
	}

	public String getPhrase() {
		return PinyinUtil.getText(mpPhrase);
	}

	/**
	 * @return mLength
	 */
	public int getLength() {
		return mLength;
	}

	public int getAddrSoundCombination() {
		return mAddrSoundCombination;
	}

	public int getAddrSoundPhrase() {
		return mAddrSoundPhrase;
	}
	
	
}
