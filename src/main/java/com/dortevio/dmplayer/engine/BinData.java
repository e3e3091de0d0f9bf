/*
 * Holds one raw resource blob read from the dm file, such as image or sound bytes, with its length
 * and file name.
 */
package com.dortevio.dmplayer.engine;

/**
 * 描述：音频  图片原始数据
 * 比如音频：mp3的binary数据等
 * 比如 图片：png的binary数据等
 */
public class BinData {

    //数据长度
    int len;
    //二进制数据，单位为byte
    byte[] pData;
    //文件名长度
    int fileNameLen;
    //文件名
    byte[] pFileName;

    /**
     * Returns the byte count of pData, or 0 when pData is null.
     */
    public int getID() {
        return (pData != null) ? pData.length : 0;
    }

    public int getLen() {
        return len;
    }

    public byte[] getpData() {
        return pData;
    }

    public int getFileNameLen() {
        return fileNameLen;
    }

    public byte[] getpFileName() {
        return pFileName;
    }


}
