/*
 * Read-only view of a header record: identifier, version and time text, file size, a short
 * checksum, major and minor version bytes, encryption, split and package flags, and int addresses
 * of other sections such as resource type, key, logo and child library. The byte-array text fields
 * are converted with Util.getText on every getter call, so no string is cached. headFlag and
 * reserve are returned as raw arrays, and extendHeadSize is kept as a short.
 */
package com.dortevio.synccompositionindex.engine;

public class Head {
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

	public String getFileName() {
		return Util.getText(fileName);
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
}
