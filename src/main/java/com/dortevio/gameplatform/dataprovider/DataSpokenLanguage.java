/*
 * Serializable wrapper holding one DataDdsWordLib reference, set and returned without copying;
 * toString includes the wrapped object's string, which leaves out its byte arrays.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataSpokenLanguage implements Serializable{
	private static final long serialVersionUID = 6470031113009392447L;

	private	DataDdsWordLib dataDdsWordLib;
	
	public DataDdsWordLib getDataDdsWordLib() {
		return dataDdsWordLib;
	}
	
	public void setDataDdsWordLib(DataDdsWordLib dataDdsWordLib) {
		this.dataDdsWordLib = dataDdsWordLib;
	}

	@Override
	public String toString() {
		return "DataSpokenLanguage [dataDdsWordLib=" + dataDdsWordLib + "]";
	}
}
