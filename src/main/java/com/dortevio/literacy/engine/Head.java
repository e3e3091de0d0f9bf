/*
 * Holds the fields of a file header as returned by JniLiteracy.native_getHeadByAddr. The class has
 * getters only. The text-like byte fields are decoded through Util.getText on each call, while
 * headFlag and reserve come back as raw arrays.
 */
package com.dortevio.literacy.engine;

public class Head {
	private byte[] dataFlag;			// 数据标志
	private byte[] versionCode;			// 版本统一编码
	private byte[] id;					// ID
	private int fileSize;				// 文件总长度
	/**
	 * Only stored; nothing in this class computes or verifies it.
	 */
	private short checkSum;				// 文件校验和
	private byte majorVersion;			// 版本号
	private byte minorVersion;			// 子版本号
	private byte code;					// 编码格式
	private byte encryptFlag;			// 加密标志
	private byte[] fileName;			// 文件名
	private byte[] timeCreated;			// 创建时间
	private byte splitFlag;				// 大数据拆分
	private byte packageFlag;			// 打包标识
	/**
	 * Addresses are returned as stored, with no check against fileSize.
	 */
	private int addrResourceType;		// 资源分类的起始地址
	private int addrKey;				// KEY 的起始地址
	private int addrLogo;				// Logo 的起始地址
	private byte[] headFlag;			// 数据头标识
	private byte[] reserve;				// 保留数据
	private short extendHeadSize;		// 扩展部分的长度
	private int addrChildLib;			// 子库资源定位区起始位置 
	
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
	/**
	 * Returns the stored array rather than a decoded string or a copy, so callers see, and can
	 * change, the header's own bytes.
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
}
