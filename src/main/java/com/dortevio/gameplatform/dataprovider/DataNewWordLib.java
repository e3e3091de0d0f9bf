/*
 * Serializable new-word entry holding a know value, word and pinyin text, sound bytes and an array
 * of DataSyncWordLib entries. The copy constructor makes a deep copy, with a fresh DataSyncWordLib
 * for each array slot, while setters and getters pass references through. toString reports only
 * the sizes of the byte array and the sync-word array.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataNewWordLib implements Serializable{

	private static final long serialVersionUID = 5120363933367159918L;

	private int know; 

	private String strWord;

	private String strPinyin;

	private byte[] soundData;

	private	DataSyncWordLib[] syncWords;

	public DataNewWordLib() {
	}
	
	public DataNewWordLib(DataNewWordLib newWordLib) {
		if (newWordLib != null) {
			this.know = newWordLib.getKnow();;
			this.strWord = copyStringData(newWordLib.getStrWord());
			this.strPinyin = copyStringData(newWordLib.getStrPinyin());
			this.soundData = copyByteData(newWordLib.getSoundData());
			// A null or empty sync-word array leaves syncWords null. Each slot is copied with
			// DataSyncWordLib's copy constructor, so a null slot becomes an object with default
			// fields rather than null: [a, null] copies to two non-null entries.
			DataSyncWordLib[] words = newWordLib.getSyncWords();
			if (words != null) {
				int len = words.length;
				if (len > 0) {
					syncWords = new DataSyncWordLib[len];
					if (syncWords != null) {
						for (int i = 0; i < len; i++) {
							syncWords[i] = new DataSyncWordLib(words[i]);
						}
					}
				}
			}
		}
	}

	public int getKnow() {
		return know;
	}

	public String getStrWord() {
		return strWord;
	}

	public String getStrPinyin() {
		return strPinyin;
	}

	public byte[] getSoundData() {
		return soundData;
	}

	public DataSyncWordLib[] getSyncWords() {
		return syncWords;
	}

	public void setKnow(int know) {
		this.know = know;
	}

	public void setStrWord(String strWord) {
		this.strWord = strWord;
	}

	public void setStrPinyin(String strPinyin) {
		this.strPinyin = strPinyin;
	}

	public void setSoundData(byte[] soundData) {
		this.soundData = soundData;
	}

	public void setSyncWords(DataSyncWordLib[] syncWords) {
		this.syncWords = syncWords;
	}
	
	private String copyStringData(String toCopy) {
		String dst = null;
		if (toCopy != null) {
			dst = new String(toCopy);
		}
		
		return dst;
	}
	
	/**
	 * Null or zero-length input yields null; otherwise the result is an exact byte copy.
	 */
	private byte[] copyByteData(byte[] src) {
		byte[] dst = null;
		
		if (src != null) {
			int size = src.length;
			if (size > 0) {
				dst = new byte[size];
				if (dst != null) {
					System.arraycopy(src, 0, dst, 0, size);
				}
			}
		}
		
		return dst;
	}
	
	/**
	 * The output shows "soundData=0" both for a null array and for an empty one.
	 */
	@Override
	public String toString() {
		return "DataNewWordLib [know=" + know + ", strWord=" + strWord
				+ ", strPinyin=" + strPinyin + ", soundData="
				+ (soundData != null ? soundData.length : 0) + ", syncWords=" + (syncWords != null ? syncWords.length : 0) + "]";
	}
}
