/*
 * Serializable holder of one word entry: word, phonetic, property, explain, example and example
 * explanation strings, a write flag, and three byte arrays for sound, picture and example sound.
 * Setters and getters pass references straight through; only the copy constructor duplicates data,
 * using copyByteData for the arrays and copyStringData for the strings. toString leaves out all
 * three byte arrays.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataDdsWordLib implements Serializable {

	private static final long serialVersionUID = -1165494956560645983L;

	/**
	 * Read through isCanWrite and set through setCanWrite; the copy constructor copies it by
	 * value.
	 */
	private boolean isCanWrite;

	private byte[] dataSound;

	private byte[] dataPic;

	private byte[] dataEgSound;

	private String word;

	private String phonetic;

	private String property;

	private String explain;

	private String eg;

	private String egExpain;

	public DataDdsWordLib() {

	}

	/**
	 * A null source gives an object with isCanWrite false and every other field null. Otherwise
	 * each field is taken from the source's getters, and the arrays are copied, so the two objects
	 * no longer share byte buffers.
	 */
	public DataDdsWordLib(DataDdsWordLib ddsWordLib) {
		if (ddsWordLib != null) {
			this.dataSound = copyByteData(ddsWordLib.getDataSound());
			this.dataPic = copyByteData(ddsWordLib.getDataPic());;
			this.dataEgSound = copyByteData(ddsWordLib.getDataEgSound());
			
			this.isCanWrite = ddsWordLib.isCanWrite();
			
			this.word = copyStringData(ddsWordLib.getWord());
			this.phonetic = copyStringData(ddsWordLib.getPhonetic());
			this.property = copyStringData(ddsWordLib.getProperty());
			this.explain = copyStringData(ddsWordLib.getExplain());
			this.eg = copyStringData(ddsWordLib.getEg());
			this.egExpain = copyStringData(ddsWordLib.getEgExpain());
			
		}
		
	}

	public byte[] getDataSound() {
		return dataSound;
	}

	public byte[] getDataPic() {
		return dataPic;
	}

	public byte[] getDataEgSound() {
		return dataEgSound;
	}

	public boolean isCanWrite() {
		return isCanWrite;
	}

	public String getWord() {
		return word;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public String getProperty() {
		return property;
	}

	public String getExplain() {
		return explain;
	}

	public String getEg() {
		return eg;
	}

	public String getEgExpain() {
		return egExpain;
	}

	public void setDataSound(byte[] dataSound) {
		this.dataSound = dataSound;
	}

	public void setDataPic(byte[] dataPic) {
		this.dataPic = dataPic;
	}

	public void setDataEgSound(byte[] dataEgSound) {
		this.dataEgSound = dataEgSound;
	}

	public void setCanWrite(boolean isCanWrite) {
		this.isCanWrite = isCanWrite;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setEg(String eg) {
		this.eg = eg;
	}

	public void setEgExpain(String egExpain) {
		this.egExpain = egExpain;
	}
	
	/**
	 * Null or zero-length input yields null; otherwise the result is a fresh array of the same
	 * length filled by System.arraycopy, so a 3-byte picture becomes a separate 3-byte array.
	 */
	private byte[] copyByteData(byte[] data) {
		byte[] dstData = null;
		if (data != null) {
			int size = data.length;
			if (size > 0) {
				dstData = new byte[size];
				if (dstData != null) {
					System.arraycopy(data, 0, dstData, 0, size);
				}
			}
		}
		
		return dstData;
	}
	
	/**
	 * Null stays null; any other string is wrapped in a new String with the same content.
	 */
	private String copyStringData(String str) {
		String dstString = null;
		if (str != null) {
			dstString = new String(str);
		}
		
		return dstString;
	}
	
	@Override
	public String toString() {
		return "DataDdsWordLib [isCanWrite=" + isCanWrite + ", word=" + word
				+ ", phonetic=" + phonetic + ", property=" + property
				+ ", explain=" + explain + ", eg=" + eg + ", egExpain="
				+ egExpain + "]";
	}
}
