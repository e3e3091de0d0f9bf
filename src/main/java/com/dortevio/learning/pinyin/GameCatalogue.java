/*
 * Public-field record for one game catalogue entry: a length, a name buffer, a starting record id
 * and a record count, all zero or null until filled.
 */
package com.dortevio.learning.pinyin;

public class GameCatalogue {
	public int mLength = 0; // 记录长度信息
	public byte[] mpGameCatalogue = null; // 游戏目录字串
	public int mStartId = 0; // 起始记录号
	public int mCount = 0; // 若干记录

	public String getPinyinCatalogueContent() {
		// Text comes from PinyinUtil.getText on the raw catalogue bytes.
		return PinyinUtil.getText(mpGameCatalogue);
	}
	
	public int getStartId() {
		return mStartId;
	}

	public int getCount() {
		return mCount;
	}

	@Override
	public String toString() {
		return "GameCatalogue [mLength=" + mLength + ", mpGameCatalogue="
				+ getPinyinCatalogueContent() + ", mStartId=" + mStartId + ", mCount=" + mCount
				+ "]";
	}
}
