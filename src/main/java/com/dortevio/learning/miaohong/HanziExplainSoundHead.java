/*
 * Header record returned by native_getHeadByAddr; it has no setters. The byte-array fields
 * dataFlag, versionCode, id, timeCreated and fileName are returned as text through Util.getText.
 * HanziExplainSound checks the data-flag text and follows addrChildLib to load the child-library
 * table.
 */
package com.dortevio.learning.miaohong;

public class HanziExplainSoundHead {
	private byte[] dataFlag;
	private byte[] versionCode;
	private byte[] id;
	private int fileSize;
	private short checkSum;
	private byte majorVersion;
	private byte minorVersion;
	private byte code;
	private byte encryptFlag;
	private byte[] fileName;
	private byte[] timeCreated;
	private byte splitFlag;
	private byte packageFlag;
	private int addrResourceType;
	private int addrKey;
	private int addrLogo;
	private byte[] headFlag;
	private byte[] reserve;
	private short extendHeadSize;
	private int addrChildLib;
	public String getDataFlag() {
		return Util.getText(dataFlag);
	}
	public String getVersionCode() {
		return Util.getText(versionCode);
	}
	public String getId() {
		return Util.getText(id);
	}
	public int getFileSize() {
		return fileSize;
	}
	public short getCheckSum() {
		return checkSum;
	}
	public byte getMajorVersion() {
		return majorVersion;
	}
	public byte getMinorVersion() {
		return minorVersion;
	}
	public byte getCode() {
		return code;
	}
	public byte getEncryptFlag() {
		return encryptFlag;
	}
	public String getTimeCreated() {
		return Util.getText(timeCreated);
	}
	public byte getSplitFlag() {
		return splitFlag;
	}
	public byte getPackageFlag() {
		return packageFlag;
	}
	public int getAddrResourceType() {
		return addrResourceType;
	}
	public int getAddrKey() {
		return addrKey;
	}
	public int getAddrLogo() {
		return addrLogo;
	}
	/**
	 * headFlag and reserve are returned as the stored arrays themselves, so changes made by the
	 * caller alter this header.
	 */
	public byte[] getHeadFlag() {
		return headFlag;
	}
	public byte[] getReserve() {
		return reserve;
	}
	public short getExtendHeadSize() {
		return extendHeadSize;
	}
	public int getAddrChildLib() {
		return addrChildLib;
	}
	public String getFileName() {
		return Util.getText(fileName);
	}
}
