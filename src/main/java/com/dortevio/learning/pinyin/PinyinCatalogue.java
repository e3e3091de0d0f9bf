/*
 * Holds a pinyin catalogue entry: a length, catalogue text bytes decoded on demand, a start id and
 * a count, all private with getters only.
 */
package com.dortevio.learning.pinyin;

public class PinyinCatalogue {
	
	/**数据长度*/
	private int mLength = 0;
    
    /**拼音目录*/
    private byte[] mpPinyinCatalogue = null;
    
    /**开始Id*/
	private int mStartId = 0;
	
	/**数量*/
	private int mCount = 0;
	
	public String getPinyinCatalogueContent() {
		return PinyinUtil.getText(mpPinyinCatalogue);
	}

	public int getStartId() {
		return mStartId;
	}

	public int getCount() {
		return mCount;
	}

	/**
	 * @return mLength
	 */
	public int getLength() {
		return mLength;
	}

	
}
