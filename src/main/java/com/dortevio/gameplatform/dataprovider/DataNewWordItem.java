/*
 * Serializable record of one word item: IDs, word, explain, level, time added, phonetic and sound
 * bytes. Both the field-by-field constructor and the copy constructor duplicate the strings and
 * the byte array through copyStringData and copyByteArrayData, while setters and getters share
 * references. toString prints every byte of soundData through Arrays.toString.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;
import java.util.Arrays;

public class DataNewWordItem implements Serializable {
	private static final long serialVersionUID = -6706569105150225501L;
	private int wordID;
	private String word;
	private String explain;
	private int level;
	private int dictID;
	private String timeAdded;
	private String phonetic;
	private byte[] soundData;

	public DataNewWordItem() {
	}

	/**
	 * The parameter order puts dictID before wordID, and both are int, so swapping them still
	 * compiles without any error. A zero-length soundData is stored as null.
	 */
	public DataNewWordItem(int dictID, int wordID, String word,
			String explain, int level, String timeAdded, String phonetic,
			byte[] soundData) {
		this.dictID = dictID;
		this.wordID = wordID;
		this.word = copyStringData(word);
		this.explain = copyStringData(explain);
		this.level = level;
		this.timeAdded = copyStringData(timeAdded);
		this.phonetic = copyStringData(phonetic);
		this.soundData = copyByteArrayData(soundData);
	}
	
	/**
	 * A null source leaves the ints at 0 and the references null; otherwise the same eight fields
	 * are copied as in the field-by-field constructor.
	 */
	public DataNewWordItem(DataNewWordItem newWordItem) {
		if (newWordItem != null) {
			this.dictID = newWordItem.getDictID();
			
			this.wordID = newWordItem.getWordID();
			this.word = copyStringData(newWordItem.getWord());
			this.explain = copyStringData(newWordItem.getExplain());
			
			this.level = newWordItem.getLevel();
			this.timeAdded = copyStringData(newWordItem.getTimeAdded());
			this.phonetic = copyStringData(newWordItem.getPhonetic());
			this.soundData = copyByteArrayData(newWordItem.getSoundData());
		}
	}

	public int getWordID() {
		return wordID;
	}

	public void setWordID(int wordID) {
		this.wordID = wordID;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getDictID() {
		return dictID;
	}

	public void setDictID(int dictID) {
		this.dictID = dictID;
	}

	public String getTimeAdded() {
		return timeAdded;
	}

	public void setTimeAdded(String timeAdded) {
		this.timeAdded = timeAdded;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public byte[] getSoundData() {
		return soundData;
	}

	public void setSoundData(byte[] soundData) {
		this.soundData = soundData;
	}
	
	private String copyStringData(String src) {
		String dst = null;
		
		if (src != null) {
			dst = new String(src);
		}
		return dst;
	}
	
	/**
	 * Returns null for null or empty input, else a copy of equal length; a 4-byte array gives a
	 * new 4-byte array with the same values.
	 */
	private byte[] copyByteArrayData(byte[] data) {
		byte[] dst = null;
		
		if (data != null) {
			int len = data.length;
			if (len > 0) {
				dst = new byte[len];
				if (dst != null) {
					System.arraycopy(data, 0, dst, 0, len);
				}
			}
		}
		
		return dst;
	}

	/**
	 * Each byte is listed, so a large sound array makes this string long; a null array prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return "NewWordItem [wordID=" + wordID + ", word=" + word + ", explain="
				+ explain + ", level=" + level + ", dictID=" + dictID 
				+ ", timeAdded=" + timeAdded + ", phonetic=" + phonetic
				+ ", soundData=" + Arrays.toString(soundData) + "]";
	}
}
