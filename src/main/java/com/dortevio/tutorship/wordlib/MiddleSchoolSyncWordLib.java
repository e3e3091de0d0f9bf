/*
 * Reads a second native vocabulary format with the same unit and word model, filling WordItem text
 * and WordItemData media. The unit count cached at construction bounds every lookup, so a missing,
 * failed or released file acts as an empty library. Per-unit word indexes become global entries
 * through the unit's start index.
 */
package com.dortevio.tutorship.wordlib;

import com.dortevio.FetchWordLibData.Nss.JniNss;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class MiddleSchoolSyncWordLib implements IWordLib {

	private boolean isValid;
	private JniNss jni;
	private int unitCount;

	private boolean isObjAlived;

	static {
		try {
			System.loadLibrary("JniNssWordLibGoldEnglish");
		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * @param filePath
	 * @param encryptVer
	 */
	public MiddleSchoolSyncWordLib(String filePath, int encryptVer) {
		if (filePath != null) {
			File file = new File(filePath);
			if (file != null && file.exists()) {
				jni = new JniNss();
				isObjAlived = true;
				// unitCount is set only after a successful init, so a failed open leaves it at 0
				// and no lookup reaches the native object.
				isValid = jni.JniNss_init(filePath);
				if (isValid) {
					unitCount = jni.JniNss_unitNum();
				}
			}
		}
	}

	/**
	 * @param filePath
	 */
	public MiddleSchoolSyncWordLib(String filePath) {
		this(filePath, 0);
	}

	@Override
	public int getUnitCount() {
		return unitCount;
	}

	@Override
	public int getWordCount(int catalogIndex) {
		// An out-of-range unit gives 0 words, which makes getWord and getWordData return null for
		// any word index.
		if (catalogIndex < 0 || catalogIndex >= getUnitCount()) {
			return 0;
		}
		return jni.JniNss_wordNum(catalogIndex);
	}

	@Override
	public WordItem getWord(int catalogIndex, int wordIndex) {
		WordItem retItem = null;
		if (wordIndex < 0 || wordIndex >= getWordCount(catalogIndex)) {
			return retItem;
		}
		// Example: a unit whose start index is 1 maps word 0 to entry 0, and a start index of 0 is
		// also clamped to entry 0.
		int curIndex = Math.max(jni.JniNss_startIndex(catalogIndex) - 1, 0);
		com.dortevio.FetchWordLibData.WordItem item = jni
				.JniNss_wordInfo(curIndex + wordIndex);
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
				jni.JniNss_unInit();
			}
			// Runs at most once per open file. Afterwards the zero count turns all lookups into 0
			// or null results.
			isObjAlived = isValid = false;
			unitCount = 0;
		}
	}

	protected String getText(byte[] bytes) {
		String value = null;
		if (bytes != null) {
			try {
				// Text fields arrive as GBK bytes. Null input or a failed decode returns null.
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
		int curIndex = Math.max(jni.JniNss_startIndex(catalogIndex) - 1, 0);
		com.dortevio.FetchWordLibData.WordItem item = jni
				.JniNss_wordInfo(curIndex + wordIndex);
		if (item != null) {
			retItem = new WordItemData();

			// Picture and sound are read without an index, right after wordInfo selects the word,
			// so the order matters. No explanation sound is read here, so that field of the result
			// stays null. Data of length 0 or 1 is skipped.
			byte[] data = jni.JniNss_wordPic();
			if (data != null && data.length > 1) {
				retItem.setWordPic(data);
			}
			data = jni.JniNss_wordSound();
			if (data != null && data.length > 1) {
				retItem.setWordSound(data);
			}

			data = jni.JniNss_wordEgSound();
			if (data != null && data.length > 1) {
				retItem.setEgSound(data);
			}
		}

		return retItem;
	}

	@Override
	public String getUnitName(int catalogIndex) {
		if (catalogIndex < 0 || catalogIndex >= getUnitCount()) {
			return null;
		}
		return getText(jni.JniNss_unitName(catalogIndex));
	}

}
