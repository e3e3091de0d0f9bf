/*
 * Mirrors the data file's header as returned by JniSyncWriting.native_getHeadByAddr: fixed-size
 * numeric fields plus byte arrays for text and raw areas. The getters for dataFlag, versionCode,
 * id, fileName and timeCreated pass the bytes through Util.getText on each call, while headFlag
 * and reserve come back as raw arrays. getPrintStr renders a subset of the fields as bracketed
 * key:value pairs.
 */
package com.dortevio.compositionstart.jni;

public class Head {
    // 数据文件标示
    private byte[] dataFlag;

    /* 程序版本号及标志 */
    private byte[] versionCode;

    /* 标识 */
    private byte[] id;

    /* 文件大小 */
    private int fileSize;

    /* 程序校验码 */
    private short checkSum;

    /* 主版本号 */
    private byte majorVersion;

    /* 子版本号 */
    private byte minorVersion;

    /* 语言 */
    private byte code;

    /* 加密标志及算法种类和密码 */
    private byte encryptFlag;

    /* 文件名 */
    private byte[] fileName;

    /* 文件创建时间 */
    private byte[] timeCreated;

    /* 分卷标示 */
    private byte splitFlag;

    /* 打包标志 */
    private byte packageFlag;

    /* 资源类型标示 */
    private int addrResourceType;

    /* 解密密钥 */
    private int addrKey;

    /* 地址Logo */
    private int addrLogo;

    /* 头区标识 */
    private byte[] headFlag;

    /* 预留字段 */
    private byte[] reserve;

    /* 扩展头区 */
    private short extendHeadSize;

    /* 子库信息 */
    private int addrChildLib;

    /**
     * Util.getText runs on every call, and no converted string is cached.
     */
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

    /**
     * A short is signed, so a stored 0xFFFF reads back as -1; mask the value with 0xFFFF to get it
     * as unsigned.
     */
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
     * This returns the stored array itself, not a copy, so writes by a caller change this object's
     * bytes; getReserve behaves the same way.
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

    /**
     * Covers every numeric field except minorVersion and packageFlag, and none of the byte arrays.
     * For example, fileSize 1024 and checkSum 7 start the result with [fileSize:1024][checkSum:7].
     */
    public String getPrintStr() {
        StringBuilder returnStrBuilder = new StringBuilder();
        // 文件大小
        returnStrBuilder.append("[fileSize:" + fileSize + "]");
        // 文件校验和
        returnStrBuilder.append("[checkSum:" + checkSum + "]");
        // 程序主版本号
        returnStrBuilder.append("[majorVersion:" + majorVersion + "]");
        // 语言
        returnStrBuilder.append("[code:" + code + "]");
        // 加密标志
        returnStrBuilder.append("[encryptFlag:" + encryptFlag + "]");
        // 分卷标志
        returnStrBuilder.append("[splitFlag:" + splitFlag + "]");
        // 资源类型标示
        returnStrBuilder.append("[addrResourceType:" + addrResourceType + "]");
        // 解密密钥
        returnStrBuilder.append("[addrKey:" + addrKey + "]");
        // Logo
        returnStrBuilder.append("[addrLogo:" + addrLogo + "]");
        // 扩展头区长度
        returnStrBuilder.append("[extendHeadSize:" + extendHeadSize + "]");
        // 子库信息地址
        returnStrBuilder.append("[addrChildLib:" + addrChildLib + "]");
        return returnStrBuilder.toString();
    }
    
}
