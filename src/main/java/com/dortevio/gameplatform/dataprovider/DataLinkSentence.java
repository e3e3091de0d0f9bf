/*
 * Serializable wrapper that holds a single DataDdsTalkLib reference exactly as the setter receives
 * it; toString embeds the wrapped object's text, or null.
 */
package com.dortevio.gameplatform.dataprovider;

import java.io.Serializable;

public class DataLinkSentence implements Serializable {
	private static final long serialVersionUID = -3443920365135765559L;
	private DataDdsTalkLib dataDdsTalkLib;

	public DataDdsTalkLib getDataDdsTalkLib() {
		return dataDdsTalkLib;
	}

	public void setDataDdsTalkLib(DataDdsTalkLib dataDdsTalkLib) {
		this.dataDdsTalkLib = dataDdsTalkLib;
	}

	@Override
	public String toString() {
		return "DataLinkSentence [dataDdsTalkLib=" + dataDdsTalkLib + "]";
	}
}
