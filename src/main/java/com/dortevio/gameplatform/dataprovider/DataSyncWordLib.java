/*
 * Serializable word-group entry holding a split flag, word-group text, pinyin text and sound
 * bytes. The copy constructor copies the flag by value and duplicates the text and bytes, whereas
 * setters and getters share references. DataNewWordLib copies it slot by slot, and
 * DataHanziStructure wraps it.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataSyncWordLib implements Serializable {

	private static final long serialVersionUID = 8628075314685050859L;

	private boolean isCanSplit;

	private String wordGroupText;

	private String pinyinText;

	private byte[] dataSound;


	public DataSyncWordLib() {

	}

	/**
	 * A null source produces isCanSplit false with null text and null sound, which is what
	 * DataNewWordLib's copy ends up with for a null array slot.
	 */
	public DataSyncWordLib(DataSyncWordLib syncWordLib) {
		if (syncWordLib != null) {
			this.isCanSplit = syncWordLib.isCanSplit();;
			
			this.dataSound = copyByteData(syncWordLib.getDataSound());;
			
			this.wordGroupText = copyStringData(syncWordLib.getWordGroupText());;
			this.pinyinText = copyStringData(syncWordLib.getPinyinText());;
		}
	}
	
	public boolean isCanSplit() {
		return isCanSplit;
	}

	public String getWordGroupText() {
		return wordGroupText;
	}

	public String getPinyinText() {
		return pinyinText;
	}

	public byte[] getDataSound() {
		return dataSound;
	}


	public void setCanSplit(boolean isCanSplit) {
		this.isCanSplit = isCanSplit;
	}

	public void setWordGroupText(String wordGroupText) {
		this.wordGroupText = wordGroupText;
	}

	public void setPinyinText(String pinyinText) {
		this.pinyinText = pinyinText;
	}

	public void setDataSound(byte[] dataSound) {
		this.dataSound = dataSound;
	}
	
	
	/**
	 * Null or empty input returns null; otherwise the result is a copy of the same length.
	 */
	private byte[] copyByteData(byte[] toCopy) {
		byte[] dst = null;
		
		if (toCopy != null) {
			int size = toCopy.length;
			if (size > 0) {
				dst = new byte[size];
				if (dst != null) {
					System.arraycopy(toCopy, 0, dst, 0, size);
				}
			}
		}
		
		return dst;
	}
	
	private String copyStringData(String toCopy) {
		String dst = null;
		
		if (toCopy != null) {
			dst = new String(toCopy);
		}
		
		return dst;
	}
	
	/**
	 * The sound bytes are not printed.
	 */
	@Override
	public String toString() {
		return "DataSyncWordLib [isCanSplit=" + isCanSplit + ", wordGroupText="
				+ wordGroupText + ", pinyinText=" + pinyinText + "]";
	}
}
