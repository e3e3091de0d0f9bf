/*
 * Reads a vocabulary file of units and words through a native reader and turns its records into
 * WordItem text and WordItemData media. The constructor opens the file and caches the unit count.
 * Every lookup is bounded by that count, so a missing, unreadable or released file behaves as an
 * empty library. Word indexes are per unit and are mapped to a global entry through the unit's
 * start index.
 */
package com.dortevio.tutorship.wordlib;

import com.dortevio.FetchWordLibData.Dds.JniDds;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class ClickStudyWordLib implements IWordLib {

	private boolean isValid;
	private JniDds jni;
	private int catalogCount;

	private boolean isObjAlived;

	static {
		try {
			System.loadLibrary("JniDdsWordLib");
		} catch (Exception e) {
		}

	}

	/**
	 *@param filePath
	 *@param encryptVer
	 */
	public ClickStudyWordLib(String filePath, int encryptVer) {
		if (filePath != null) {
			File file = new File(filePath);
			if (file != null && file.exists()) {
				jni = new JniDds();
				isObjAlived = true;
				// The unit count is read only when init succeeds; otherwise it stays 0, which
				// keeps every lookup below from reaching a null or failed native object.
				isValid = jni.JniDds_init(filePath);
				if (isValid) {
					catalogCount = jni.JniDds_unitNum();
				}
			}
		}
	}
	
	/**
	 * @param filePath
	 */
	public ClickStudyWordLib(String filePath){
		this(filePath,0);
	}
	
	/**
	 * 获取总的单元数
	 * */
	@Override
	public int getUnitCount() {
		return catalogCount;
	}

	@Override
	public int getWordCount(int catalogIndex) {
		if (catalogIndex < 0 || catalogIndex >= getUnitCount()) {
			return 0;
		}
		return jni.JniDds_wordNum(catalogIndex);
	}

	/**
	 * 获取单个单词的明文
	 * */
	@Override
	public WordItem getWord(int catalogIndex, int wordIndex) {
		WordItem retItem = null;
		if (wordIndex < 0 || wordIndex >= getWordCount(catalogIndex)) {
			return retItem;
		}
		// The start index is treated as 1-based and clamped at 0. A unit starting at 11 with word
		// index 3 reads global entry 10 + 3 = 13.
		int curIndex = Math.max(jni.JniDds_startIndex(catalogIndex) - 1, 0);
		com.dortevio.FetchWordLibData.WordItem item = jni
				.JniDds_wordInfo(curIndex + wordIndex);
		if (item != null) {
			retItem = new WordItem();
			retItem.setEg(getText(item.wordEg));
			retItem.setEgExplain(getText(item.wordEgExplain));
			retItem.setExplain(getText(item.wordExplain));
			retItem.setHead(getText(item.wordHead));
			retItem.setPhonetic(getText(item.wordPhonetic));
			retItem.setPindu(getText(item.pindu));
			retItem.setPropterty(getText(item.wordPropterty));
		}

		return retItem;
	}

	@Override
	public void recyle() {
		if (isObjAlived) {
			if (jni != null) {
				jni.JniDds_unInit();
			}
			// The isObjAlived guard keeps a second call from un-initialising again. The zero count
			// makes later lookups return 0 or null.
			isObjAlived = isValid = false;
			catalogCount = 0;
		}
	}

	protected String getText(byte[] bytes) {
		String value = null;
		if (bytes != null) {
			try {
				// Native text fields are decoded as GBK bytes. Null input, or a failed decode,
				// gives null.
				value = new String(bytes, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	@Override
	public WordItemData getWordData(int catalogIndex, int wordIndex) {
		WordItemData retItem = null;
		if (wordIndex < 0 || wordIndex >= getWordCount(catalogIndex)) {
			return retItem;
		}
		int curIndex = Math.max(jni.JniDds_startIndex(catalogIndex) - 1, 0);
		com.dortevio.FetchWordLibData.WordItem item = jni
				.JniDds_wordInfo(curIndex + wordIndex);
		if (item != null) {
			retItem = new WordItemData();

			// These media getters take no index and run right after wordInfo for the same word, so
			// that call must stay first. Arrays shorter than two bytes count as absent and leave
			// the field null.
			byte[] data = jni.JniDds_wordPic();
			if (data != null && data.length > 1) {
				retItem.setWordPic(data);
			}
			data = jni.JniDds_wordSound();
			if (data != null && data.length > 1) {
				retItem.setWordSound(data);
			}

			data = jni.JniDds_wordEgSound();
			if (data != null && data.length > 1) {
				retItem.setEgSound(data);
			}

			data = jni.JniDds_wordExplainSound();
			if (data != null && data.length > 1) {
				retItem.setWordExplainSound(data);
			}
		}

		return retItem;
	}

	@Override
	public String getUnitName(int catalogIndex) {
		if (catalogIndex < 0 || catalogIndex >= getUnitCount()) {
			return null;
		}
		return getText(jni.JniDds_unitName(catalogIndex));
	}

}
