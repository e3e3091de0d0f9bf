package com.dortevio.DictEngine;

/**
 * One row of DictInfo's table: the settings of one dictionary. The string ids name the data
 * file's folder, file name and optional index (spd) file in the dictionary app's resources.
 */
public class DictInfoST {
	public int nFilePathID;
	public int nFileNameID;
	public int nFileSpdID;
	public boolean bSaveNewWord;

	public DictInfoST(int nDictID, int nNameID, int nIconID, int nIconFocusID, boolean bSaveNewWord,
			boolean b2, boolean b3, boolean b4, boolean b5, int nFilePathID, int nFileNameID,
			int nFileSpdID, int nStr1, int nStr2, int nStr3, DictInfo.E_LANGTYPE eLangType) {
		this.bSaveNewWord = bSaveNewWord;
		this.nFilePathID = nFilePathID;
		this.nFileNameID = nFileNameID;
		this.nFileSpdID = nFileSpdID;
	}
}
