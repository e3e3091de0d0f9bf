/*
 * Serializable wrapper around one DataSyncWordLib; the setter stores the given reference without
 * copying, and toString embeds that object's own string, or null when it is unset.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataHanziStructure implements Serializable {
	private static final long serialVersionUID = 1474473884800872021L;
	private DataSyncWordLib dataSyncWordLib;

	public DataSyncWordLib getDataSyncWordLib() {
		return dataSyncWordLib;
	}

	public void setDataSyncWordLib(DataSyncWordLib dataSyncWordLib) {
		this.dataSyncWordLib = dataSyncWordLib;
	}

	@Override
	public String toString() {
		return "DataHanziStructure [dataSyncWordLib=" + dataSyncWordLib + "]";
	}
}
