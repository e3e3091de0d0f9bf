/*
 * Serializable wrapper holding one DataNewWordLib reference without copying it; toString shows
 * that object's word and pinyin plus the counts of its sound bytes and sync words.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataListenSoundSelectPinyin implements Serializable{
	private static final long serialVersionUID = 8314540680813133789L;
	private	DataNewWordLib dataNewWordLib;
	
	public DataNewWordLib getDataNewWordLib() {
		return dataNewWordLib;
	}

	public void setDataNewWordLib(DataNewWordLib dataNewWordLib) {
		this.dataNewWordLib = dataNewWordLib;
	}

	@Override
	public String toString() {
		return "DataListenSoundSelectPinyin [dataNewWordLib=" + dataNewWordLib
				+ "]";
	}
}
